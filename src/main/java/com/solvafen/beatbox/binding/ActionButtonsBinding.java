/*
 * Binds a row of track action buttons: six boolean inputs decide which buttons and button groups
 * are visible, and seven button clicks are all forwarded to one shared click listener. Each setter
 * stores its value in a field of the parent class, sets its own bit in mDirtyFlags under the
 * instance lock, and requests a rebind. executeBindings then takes and clears those bits and
 * updates only the views whose bits are set. Bit 0x80 stands for a full rebind; invalidateAll sets
 * it from the constructor, and it is the only bit that attaches the click listeners. Clicks arrive
 * through ClickHandler objects tagged with source ids 1 to 7, and handleClick looks up the current
 * listener at click time.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solvafen.beatbox.generated.callback.ClickHandler;

public class ActionButtonsBinding extends TrackOverlayButtonsBinding
        implements ClickHandler.Listener {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps the action_btns view id to slot 10 of the bindings array; the other slots are
        // filled from views that carry binding tags in the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.voxbox.drumpad.R.id.action_btns, 10);
    }

    /**
     * The layout root, taken from slot 0; its visibility follows the preview flag rather than any
     * button flag.
     */
    private final ConstraintLayout mboundView0;

    /**
     * Bits for the inputs changed since the last pass: 0x1 more button, 0x2 click handler, 0x4 cut
     * mode, 0x8 solo/mute group, 0x10 scroll group, 0x20 settings, 0x40 preview, and 0x80 full
     * rebind. Starting at -1 makes hasPendingBindings report true before the first pass.
     */
    private long mDirtyFlags = -1L;

    /**
     * Source id 3; executeBindings attaches it to settingsTrackBtn.
     */
    private final View.OnClickListener thirdToolButtonListener;

    /**
     * Source id 1; attached to muteTrackBtn.
     */
    private final View.OnClickListener thirdFrameListener;

    /**
     * Source id 5; attached to toggleCutModeBtn.
     */
    private final View.OnClickListener fifthButtonListener;

    /**
     * Source id 6; attached to scrollTrackStartBtn.
     */
    private final View.OnClickListener secondToolButtonListener;

    /**
     * Source id 4; attached to moreOptionsBtn.
     */
    private final View.OnClickListener firstButtonListener;

    /**
     * Source id 2; attached to soloTrackBtn.
     */
    private final View.OnClickListener fourthFrameListener;

    /**
     * Source id 7; attached to scrollTrackEndBtn.
     */
    private final View.OnClickListener firstToolButtonListener;

    /**
     * Finds the 11 views (slots 0 to 10) under the inflated root and passes them to the private
     * constructor.
     */
    public ActionButtonsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActionButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Hands the located views to the parent in the positional order its constructor expects;
        // slot 0, the root, is kept in this class instead.
        super(bindingComponent, root, 0, (LinearLayout) bindings[10], (ImageButton) bindings[5], (LinearLayout) bindings[1], (FrameLayout) bindings[2], (LinearLayout) bindings[7], (ImageButton) bindings[9], (ImageButton) bindings[8], (ImageButton) bindings[4], (FrameLayout) bindings[3], (ImageButton) bindings[6]);
        mboundView0 = (ConstraintLayout) bindings[0];
        // Clearing the tags removes the binding markers from the bound views, and setRootTag marks
        // the root so the binding can be found from that view later.
        mboundView0.setTag(null);
        moreOptionsBtn.setTag(null);
        muteSoloBtns.setTag(null);
        muteTrackBtn.setTag(null);
        scrollBtns.setTag(null);
        scrollTrackEndBtn.setTag(null);
        scrollTrackStartBtn.setTag(null);
        settingsTrackBtn.setTag(null);
        soloTrackBtn.setTag(null);
        toggleCutModeBtn.setTag(null);
        setRootTag(root);
        // The listeners are created after the views exist and before invalidateAll, so the first
        // binding pass can attach them.
        thirdToolButtonListener = new ClickHandler(this, 3);
        thirdFrameListener = new ClickHandler(this, 1);
        fifthButtonListener = new ClickHandler(this, 5);
        secondToolButtonListener = new ClickHandler(this, 6);
        firstButtonListener = new ClickHandler(this, 4);
        fourthFrameListener = new ClickHandler(this, 2);
        firstToolButtonListener = new ClickHandler(this, 7);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that the setters and executeBindings use.
        synchronized (this) {
            return (mDirtyFlags != 0L);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than ORing into them; bit 0x80 alone is enough
            // because every mask tested in executeBindings includes it.
            mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the field count passed up is 0), so a field change
        // never leads to a rebind here.
        return false;
    }

    @Override
    public void setClickHandler(View.OnClickListener clickHandler) {
        // Bit 0x2 is set here, but no mask in executeBindings tests it. A new listener still takes
        // effect, because handleClick reads this.clickHandler on every click.
        this.clickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Property id 3 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setIsPreview(boolean hidden) {
        // Bit 0x40; executeBindings turns true into GONE on the root view, so true hides the whole
        // row.
        this.hidden = hidden;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setShowMoreButton(boolean firstButtonVisible) {
        // Bit 0x1 controls moreOptionsBtn: true gives VISIBLE and false gives GONE.
        this.firstButtonVisible = firstButtonVisible;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg) {
        View.OnClickListener clickHandler;
        boolean clickHandlerJavaLangObjectNull;
        switch (sourceId) {
            case 1: {

                clickHandler = this.clickHandler;
                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {

                    clickHandler.onClick(callbackArg);
                }
                break;
            }
            case 2: {

                clickHandler = this.clickHandler;
                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {

                    clickHandler.onClick(callbackArg);
                }
                break;
            }
            case 3: {

                clickHandler = this.clickHandler;
                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {

                    clickHandler.onClick(callbackArg);
                }
                break;
            }
            case 4: {

                clickHandler = this.clickHandler;
                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {

                    clickHandler.onClick(callbackArg);
                }
                break;
            }
            case 5: {

                clickHandler = this.clickHandler;
                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {

                    clickHandler.onClick(callbackArg);
                }
                break;
            }
            case 6: {

                clickHandler = this.clickHandler;
                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {

                    clickHandler.onClick(callbackArg);
                }
                break;
            }
            case 7: {

                clickHandler = this.clickHandler;
                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {

                    clickHandler.onClick(callbackArg);
                }
                break;
            }
        }
    }

    @Override
    public void setShowScrollButtons(boolean fourthLayoutVisible) {
        this.fourthLayoutVisible = fourthLayoutVisible;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public void setShowSettingsButton(boolean thirdToolButtonVisible) {
        this.thirdToolButtonVisible = thirdToolButtonVisible;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public void setShowSoloMuteButtons(boolean secondLayoutVisible) {
        this.secondLayoutVisible = secondLayoutVisible;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setIsCutMode(boolean fifthButtonVisible) {
        this.fifthButtonVisible = fifthButtonVisible;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setter that runs during this pass
        // sets a bit for the next pass instead of having it lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int hiddenViewGONEViewVISIBLE = 0;
        // Each input is read once into a local, so the whole pass works from one set of values.
        boolean firstButtonVisible = this.firstButtonVisible;
        boolean fifthButtonVisible = this.fifthButtonVisible;
        boolean secondLayoutVisible = this.secondLayoutVisible;
        boolean fourthLayoutVisible = this.fourthLayoutVisible;
        boolean thirdToolButtonVisible = this.thirdToolButtonVisible;
        boolean hidden = this.hidden;
        // Worked case: after setIsCutMode(true) alone, dirtyFlags is 0x4. Since 0x4 & 0x81 is 0,
        // this block is skipped and moreOptionsBtn is left untouched, while 0x4 & 0x84 below is
        // non-zero, so only toggleCutModeBtn changes.
        long dirtyFlagsAndFirstButton = dirtyFlags & 0x81L;
        int firstButtonViewVISIBLEViewGONE = 0;
        if (dirtyFlagsAndFirstButton != 0) {
            if (dirtyFlagsAndFirstButton != 0) {
                if (firstButtonVisible) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            firstButtonViewVISIBLEViewGONE = (firstButtonVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        long dirtyFlagsAndFifthButton = dirtyFlags & 0x84L;
        int fifthButtonViewVISIBLEViewGONE = 0;
        if (dirtyFlagsAndFifthButton != 0) {
            if (dirtyFlagsAndFifthButton != 0) {
                if (fifthButtonVisible) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            fifthButtonViewVISIBLEViewGONE = (fifthButtonVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        long dirtyFlagsAndSecondLayout = dirtyFlags & 0x88L;
        int secondLayoutViewVISIBLEViewGONE = 0;
        if (dirtyFlagsAndSecondLayout != 0) {
            if (dirtyFlagsAndSecondLayout != 0) {
                if (secondLayoutVisible) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            secondLayoutViewVISIBLEViewGONE = (secondLayoutVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        long dirtyFlagsAndFourthLayout = dirtyFlags & 0x90L;
        int fourthLayoutViewVISIBLEViewGONE = 0;
        if (dirtyFlagsAndFourthLayout != 0) {
            if (dirtyFlagsAndFourthLayout != 0) {
                if (fourthLayoutVisible) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            fourthLayoutViewVISIBLEViewGONE = (fourthLayoutVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        long dirtyFlagsAndThirdToolButton = dirtyFlags & 0xa0L;
        int thirdToolButtonViewVISIBLEViewGONE = 0;
        if (dirtyFlagsAndThirdToolButton != 0) {
            if (dirtyFlagsAndThirdToolButton != 0) {
                if (thirdToolButtonVisible) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            thirdToolButtonViewVISIBLEViewGONE = (thirdToolButtonVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // After setIsPreview alone, dirtyFlags is 0x40; 0x40 & 0xc0 is non-zero, so this block and
        // the root visibility write run, while the listener block (0x80) is skipped.
        long dirtyFlagsAndHidden = dirtyFlags & 0xc0L;
        if (dirtyFlagsAndHidden != 0) {
            if (dirtyFlagsAndHidden != 0) {
                if (hidden) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            // the root is hidden while the flag is set
            hiddenViewGONEViewVISIBLE = ((hidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            mboundView0.setVisibility(hiddenViewGONEViewVISIBLE);
        }
        // Listeners are attached only on a full rebind, normally once after construction. They
        // never need reattaching, because each one forwards to whatever listener is current.
        if ((dirtyFlags & 0x80L) != 0) {
            this.moreOptionsBtn.setOnClickListener(firstButtonListener);
            muteTrackBtn.setOnClickListener(thirdFrameListener);
            scrollTrackEndBtn.setOnClickListener(firstToolButtonListener);
            scrollTrackStartBtn.setOnClickListener(secondToolButtonListener);
            settingsTrackBtn.setOnClickListener(thirdToolButtonListener);
            soloTrackBtn.setOnClickListener(fourthFrameListener);
            toggleCutModeBtn.setOnClickListener(fifthButtonListener);
        }
        // Each visibility write is guarded by the same mask that computed its value. This matters
        // because an uncomputed local stays 0, which equals View.VISIBLE and would otherwise show
        // a hidden view.
        if ((dirtyFlags & 0x81L) != 0) {
            this.moreOptionsBtn.setVisibility(firstButtonViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            muteSoloBtns.setVisibility(secondLayoutViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            scrollBtns.setVisibility(fourthLayoutViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            settingsTrackBtn.setVisibility(thirdToolButtonViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            toggleCutModeBtn.setVisibility(fifthButtonViewVISIBLEViewGONE);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setClickHandler((View.OnClickListener) variable);
        } else if (9 == variableId) {
            setIsPreview((Boolean) variable);
        } else if (39 == variableId) {
            setShowMoreButton((Boolean) variable);
        } else if (43 == variableId) {
            setShowScrollButtons((Boolean) variable);
        } else if (44 == variableId) {
            setShowSettingsButton((Boolean) variable);
        } else if (45 == variableId) {
            setShowSoloMuteButtons((Boolean) variable);
        } else if (47 == variableId) {
            setIsCutMode((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
