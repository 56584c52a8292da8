/*
 * Binds the custom drum fragment layout: it maps the inflated views into fields, tracks which
 * inputs changed in a bit mask, and pushes only the affected view updates when executeBindings
 * runs. Setters and child-binding change callbacks set bits in mDirtyFlags under the object's lock
 * and request a rebind. executeBindings snapshots and clears the mask, derives visibility, enabled
 * state and title text from the current fields, then drives the two included bindings. Clicks on
 * three views all reach handleClick, which forwards them to the current clickHandler.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.audio.UiHelper;

public class CustomDrumFragmentBindingImpl extends CustomDrumFragmentBinding  implements com.solvafen.beatbox.generated.callback.ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fifteen slots in total; slots 7 and 8, under the root in slot 0, are filled by the
        // included drum_records_panel and percent_progress layouts rather than by plain views.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, new String[] {"drum_records_panel", "percent_progress"}, new int[] {7, 8}, new int[] {R.layout.drum_records_panel, R.layout.percent_progress});
        // Views with an id but no binding expression, keyed by id to the slot mapBindings fills
        // for them, slots 9 to 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.drum_buttons_container, 10);
        sViewsWithIds.put(R.id.records_panel_placeholder, 11);
        sViewsWithIds.put(R.id.adView, 12);
        sViewsWithIds.put(R.id.hints_list, 13);
        sViewsWithIds.put(R.id.buttons_settings_fragment_container, 14);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView titleText2;
    /**
     * One ClickHandler per clickable view; the number passed at construction is the sourceId that
     * handleClick receives.
     */
    private final android.view.View.OnClickListener clickListener2;
    private final android.view.View.OnClickListener clickListener3;
    private final android.view.View.OnClickListener clickListener1;

    public CustomDrumFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private CustomDrumFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 covers the two included bindings, which onFieldChange sees as
        // local ids 0 and 1. Slot 3 is kept privately as titleText2, while slot 9 becomes
        // loopRecordTimer in the superclass.
        super(bindingComponent, root, 2
            , (com.google.android.gms.ads.AdView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.ImageButton) bindings[1]
            , (com.solvafen.beatbox.pagesredesign.drumpad.custom.CustomDrumPadLayout) bindings[10]
            , (com.solvafen.beatbox.binding.ColorPickerBinding) bindings[7]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.solvafen.beatbox.binding.ProgressOverlayBinding) bindings[8]
            , (android.view.View) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        // Views with binding expressions carry layout tags that mapBindings uses to find them;
        // each tag is cleared once its view is mapped.
        this.allRecordTimer.setTag(null);
        this.drumPadButton.setTag(null);
        this.frameOne.setTag(null);
        this.hintsContainer.setTag(null);
        this.hintsText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText2 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.titleText2.setTag(null);
        setRootTag(root);
        clickListener2 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 2);
        clickListener3 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 3);
        clickListener1 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 1);
        // Sets the full-invalidate bit, so the first pass applies every value and attaches the
        // three click listeners created just above.
        invalidateAll();
    }
    /**
     * A field id of 0 reports a change to the whole child binding; any other id returns false, so
     * no rebind is requested for it.
     */
    private boolean onChangeDrumRecords(com.solvafen.beatbox.binding.ColorPickerBinding DrumRecords, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(com.solvafen.beatbox.binding.ProgressOverlayBinding Progress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (drumRecordsPanel.hasPendingBindings()) {
            return true;
        }
        if (progressOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        // Replaces rather than adds to the mask: 0x40 alone stands for every input, and each apply
        // block in executeBindings tests a mask that includes it.
        synchronized(this) {
            mDirtyFlags = 0x40L;
        }
        // The included bindings are invalidated too, so a full refresh reaches their views as
        // well.
        drumRecordsPanel.invalidateAll();
        progressOverlay.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDrumRecords((com.solvafen.beatbox.binding.ColorPickerBinding) variable, fieldId);
            case 1 :
                return onChangeProgress((com.solvafen.beatbox.binding.ProgressOverlayBinding) variable, fieldId);
        }
        return false;
    }

    /**
     * Bits: 0x1 records panel, 0x2 progress overlay, 0x4 showRecords, 0x8 clickHandler, 0x10
     * hintsVisible, 0x20 editMode, 0x40 everything. The -1 start value is overwritten by
     * invalidateAll in the constructor.
     */
    private  long mDirtyFlags = -1L;
    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener _clickHandler) {
        // Bit 0x8 feeds no apply block in executeBindings; the new listener takes effect because
        // handleClick reads this field at click time.
        this.clickHandler = _clickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setShowRecords(boolean _showRecords) {
        // Bit 0x4 selects the records block; e.g. true shows allRecordTimer, disables
        // drumPadButton and frameOne and marks the records panel selected.
        this.showRecords = _showRecords;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setEditMode(boolean _editMode) {
        // Bit 0x20 selects the edit block, which sets frameOne's activated state and swaps the
        // title between the done and edit strings.
        this.editMode = _editMode;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                android.view.View.OnClickListener clickHandler = this.clickHandler;
                boolean clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                android.view.View.OnClickListener clickHandler = this.clickHandler;
                boolean clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                android.view.View.OnClickListener clickHandler = this.clickHandler;
                boolean clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Copy and clear under the lock: a setter that runs during this pass sets its bit again
        // and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String editModeTitleTextAndroidStringDone = null;
        boolean showRecords = this.showRecords;
        boolean hintsVisible = this.hintsVisible;
        boolean editMode = this.editMode;
        // Starts as GONE, so hintsText stays hidden unless hintsVisible is true in the hints block
        // below.
        int hintsTextVisibility = android.view.View.GONE;
        int showRecordsViewVISIBLEViewGONE;
        boolean showRecordsNOT;

        // Runs for a showRecords change (0x4) or a full invalidate (0x40); e.g. false yields GONE
        // for the timer and showRecordsNOT true, which enables drumPadButton and frameOne again.
        // The else-branch values are never applied, because the apply block tests the same mask.
        if ((dirtyFlags & 0x44L) != 0) {
                if (showRecords) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                showRecordsViewVISIBLEViewGONE = ((showRecords) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                showRecordsNOT = !(showRecords);
        }
        else {
                showRecordsViewVISIBLEViewGONE = 0;
                showRecordsNOT = false;
        }
        // Mask 0x50 is hintsVisible or a full invalidate; no setter in this class sets 0x10.
        if ((dirtyFlags & 0x50L) != 0) {
                if (hintsVisible) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
                if (hintsVisible) {
                        hintsTextVisibility = android.view.View.VISIBLE;
                }
        }
        else {
                hintsTextVisibility = 0;
        }
        // The title string is looked up only when editMode or everything changed: done while
        // editing, edit otherwise.
        if ((dirtyFlags & 0x60L) != 0) {
                if (editMode) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                editModeTitleTextAndroidStringDone = this.titleText2.getResources().getString(editMode ? R.string.done : R.string.edit);
        }
        if ((dirtyFlags & 0x44L) != 0) {
                this.allRecordTimer.setVisibility(showRecordsViewVISIBLEViewGONE);
                UiHelper.setViewEnabled(this.drumPadButton, showRecordsNOT);
                this.drumRecordsPanel.setSelected(showRecords);
                UiHelper.setViewEnabled(this.frameOne, showRecordsNOT);
        }
        // 0x40 is only set by invalidateAll, so the listeners are attached once
        if ((dirtyFlags & 0x40L) != 0) {
            this.drumPadButton.setOnClickListener(clickListener1);
            this.drumRecordsPanel.setFocused(false);
            this.frameOne.setOnClickListener(clickListener2);
            this.hintsContainer.setOnClickListener(clickListener3);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // hintsVisible drives both the records panel's checked flag and the hint text's
            // visibility.
            this.drumRecordsPanel.setChecked(hintsVisible);
            this.hintsText.setVisibility(hintsTextVisibility);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            UiHelper.setGroupActivated(this.frameOne, editMode);
            TextViewBindingAdapter.setText(this.titleText2, editModeTitleTextAndroidStringDone);
        }
        // The included bindings are driven on every pass, whatever the mask, so their pending
        // changes are flushed together with the parent's.
        executeBindingsOn(drumRecordsPanel);
        executeBindingsOn(progressOverlay);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        } else if (13 == variableId) {
            setShowRecords((Boolean) variable);
        } else if (16 == variableId) {
            setEditMode((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
