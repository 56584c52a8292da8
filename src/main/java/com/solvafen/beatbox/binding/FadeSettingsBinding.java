/*
 * Binds one boolean onto a seek-bar panel. setSeekBarEnabled stores it as pendingChange and sets
 * bit 0x1, and executeBindings turns it into the visibility of the view held in divider. A full
 * invalidation (bit 0x2) also gives the fade-in, fade-out and volume seek bars a maximum of 500.
 * There are no observed fields or included layouts.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public class FadeSettingsBinding extends SeekBarPanelBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Id lookups fill slots 4 to 9; slots 0 to 3 hold the root and the three seek bars, whose
        // tags the constructor clears.
        viewsWithIds.put(R.id.volume_container, 4);
        viewsWithIds.put(R.id.volume_count_text, 5);
        viewsWithIds.put(R.id.fade_in_container, 6);
        viewsWithIds.put(R.id.fade_in_count_sec_text, 7);
        viewsWithIds.put(R.id.fade_out_container, 8);
        viewsWithIds.put(R.id.fade_out_count_sec_text, 9);
    }
    /**
     * Bits: 0x1 pendingChange, 0x2 full invalidation; -1 keeps the binding dirty until the
     * constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public FadeSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }
    private FadeSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // divider is filled from slot 0, the root slot, so the visibility set in executeBindings
        // applies to that whole view.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6], (androidx.appcompat.widget.AppCompatTextView) bindings[7], (com.solvafen.beatbox.view.custom.TouchHandlerSeekBar) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8], (androidx.appcompat.widget.AppCompatTextView) bindings[9], (com.solvafen.beatbox.view.custom.TouchHandlerSeekBar) bindings[3]
                , (android.view.View) bindings[0], (androidx.constraintlayout.widget.ConstraintLayout) bindings[4], (androidx.appcompat.widget.AppCompatTextView) bindings[5], (com.solvafen.beatbox.view.custom.TouchHandlerSeekBar) bindings[1]
        );
        fadeInSeekBar.setTag(null);
        fadeOutSeekBar.setTag(null);
        divider.setTag(null);
        volumeSeekBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setSeekBarEnabled(boolean SeekBarEnabled) {
        // The value is kept in pendingChange; bit 0x1 alone makes executeBindings recompute the
        // visibility, and 32 is the property id announced to observers.
        this.pendingChange = SeekBarEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean pendingChange = this.pendingChange;
        int pendingChangeViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {

            if ((dirtyFlags & 0x3L) != 0) {
                if (pendingChange) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            if (pendingChange) {
                pendingChangeViewVISIBLEViewGONE = View.VISIBLE;
            } else {
                pendingChangeViewVISIBLEViewGONE = View.GONE;
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The maximum of 500 never changes, so it is set only on a full invalidation and not
            // on each setSeekBarEnabled call.
            fadeInSeekBar.setMax(500);
            fadeOutSeekBar.setMax(500);
            volumeSeekBar.setMax(500);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ((ConstraintLayout) divider).setVisibility(pendingChangeViewVISIBLEViewGONE);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (32 == variableId) {
            setSeekBarEnabled((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
