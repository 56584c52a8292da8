/*
 * Binds a row of six text-view nudge controls: each gets a numeric string tag, a click forwarder
 * and, when a RepeatTouchListener model is set, a repeat listener, while the row's root is shown
 * or hidden from the selected and checked flags. Setters store the value in the superclass field,
 * set a bit in mDirtyFlags and request a rebind. executeBindings snapshots the bits and applies
 * only the affected parts. All six clicks funnel through handleClick into the single
 * clickListener, with the clicked view passed through.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.common.listener.impl.RepeatTouchListener;
import com.solvafen.beatbox.audio.UiHelper;

public class NudgeButtonsBindingImpl extends ItemDetailBinding  implements com.solvafen.beatbox.generated.callback.ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 7 is the only view found by id alone; slots 0 to 6 are found through their layout
        // tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drag_label, 7);
    }
    // the six nudge buttons, by the amount each one moves
    private final androidx.appcompat.widget.AppCompatTextView mboundView0;
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;
    private final androidx.appcompat.widget.AppCompatTextView mboundView5;
    // one listener per nudge button, the number is the click source id
    private final android.view.View.OnClickListener clickListener5;
    private final android.view.View.OnClickListener clickListener3;
    private final android.view.View.OnClickListener clickListener1;
    private final android.view.View.OnClickListener clickListener4;
    private final android.view.View.OnClickListener clickListener2;
    private final android.view.View.OnClickListener clickListener6;

    public NudgeButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NudgeButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, so the local field count is 0. Slots 0 to 7 go to the superclass in
        // the order it declares, and slots 1 to 6 are also kept here as mboundView0 to
        // mboundView5.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.mboundView0 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        // Each tag is a signed number in string form, stored on the view itself, so it travels
        // with the View that click callbacks receive; nothing in this class reads it back.
        this.mboundView0.setTag("-1");
        this.mboundView1.setTag("-25");
        this.mboundView2.setTag("-5");
        this.mboundView3.setTag("1");
        this.mboundView4.setTag("25");
        this.mboundView5.setTag("5");
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Source ids pair with views in executeBindings: mboundView1 gets 1, mboundView2 gets 2,
        // mboundView0 gets 3, mboundView3 gets 4, mboundView5 gets 5 and mboundView4 gets 6.
        clickListener5 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 5);
        clickListener3 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 3);
        clickListener1 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 1);
        clickListener4 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 4);
        clickListener2 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 2);
        clickListener6 = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 6);
        // The full-invalidate bit 0x10 makes the first pass attach the click forwarders, which
        // exist by this point.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // No included bindings, so only this object's mask counts.
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 alone stands for every input; the three apply blocks test masks 0x10, 0x12 and
            // 0x19, and each of them includes it.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Bits: 0x1 selected, 0x2 itemModel, 0x4 clickListener, 0x8 checked, 0x10 everything.
     */
    private  long mDirtyFlags = -1L;
    @Override
    public void setClickListener(@Nullable View.OnClickListener _clickListener) {
        // Bit 0x4 is in no apply mask; the click forwarders read clickListener when a click
        // arrives, so no view update is needed.
        this.clickListener = _clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setSelected(boolean _selected) {
        this.selected = _selected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setItemModel(@Nullable RepeatTouchListener _itemModel) {
        // Bit 0x2 makes the next pass install the repeat listener on all six views, provided the
        // model is not null.
        this.itemModel = _itemModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setChecked(boolean _checked) {
        this.checked = _checked;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                android.view.View.OnClickListener clickListener = this.clickListener;
                boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.onClick(callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selected = this.selected;
        RepeatTouchListener itemModel = this.itemModel;
        boolean checked = this.checked;
        // Starts true, so a selected row is hidden without checked being consulted;
        // rootLayoutVisibility starts at 0, which is View.VISIBLE.
        boolean selectedOrNotChecked = true;
        int rootLayoutVisibility = 0;
        boolean notChecked = false;

        // Mask 0x19 is selected, checked or everything. The 0x80 bit marks the not-selected
        // branch, so the next block computes notChecked only when it can matter.
        if ((dirtyFlags & 0x19L) != 0) {
                if (selected) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
        }
        if ((dirtyFlags & 0x80L) != 0) {
                notChecked = !(checked);
        }
        if ((dirtyFlags & 0x19L) != 0) {
                // e.g. selected false with checked true leaves selectedOrNotChecked false and the
                // root keeps VISIBLE; with checked false it becomes true and the root goes GONE.
                if (!selected) {
                        selectedOrNotChecked = notChecked;
                }
                if (selectedOrNotChecked) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
                // hidden while selected, or while not checked
                if (selectedOrNotChecked) {
                        rootLayoutVisibility = android.view.View.GONE;
                }
        }
        // Only a full invalidate attaches the click forwarders, each to the view that matches its
        // source id.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView0.setOnClickListener(clickListener3);
            this.mboundView1.setOnClickListener(clickListener1);
            this.mboundView2.setOnClickListener(clickListener2);
            this.mboundView3.setOnClickListener(clickListener4);
            this.mboundView4.setOnClickListener(clickListener6);
            this.mboundView5.setOnClickListener(clickListener5);
        }
        // A null model installs nothing and leaves any repeat listener already on the views in
        // place.
        if ((dirtyFlags & 0x12L) != 0 && itemModel != null) {
            UiHelper.setRepeatListener(this.mboundView0, itemModel);
            UiHelper.setRepeatListener(this.mboundView1, itemModel);
            UiHelper.setRepeatListener(this.mboundView2, itemModel);
            UiHelper.setRepeatListener(this.mboundView3, itemModel);
            UiHelper.setRepeatListener(this.mboundView4, itemModel);
            UiHelper.setRepeatListener(this.mboundView5, itemModel);
        }
        if ((dirtyFlags & 0x19L) != 0) {
                this.rootLayout.setVisibility(rootLayoutVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (18 == variableId) {
            setSelected((Boolean) variable);
        } else if (30 == variableId) {
            setItemModel((RepeatTouchListener) variable);
        } else if (32 == variableId) {
            setChecked((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
