/*
 * Binds the landscape tempo and pitch bar: one boolean, visible, shows or hides the root
 * container, and the first binding pass sets the maximums of the two seek bars. Setters record a
 * dirty bit under the object lock and then request a rebind. executeBindings later takes and
 * clears all bits in one step and applies only the parts those bits mark. The constructor ends
 * with invalidateAll, which queues that first full pass.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.view.custom.TouchHandlerSeekBar;

public class TempoPitchBindingLandImpl extends TempoPitchBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots of the bindings array that mapBindings fills: slots 3 to 8 are
     * found by id, and slots 0 to 2 are the views the constructor clears tags on.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tempo_container, 3);
        sViewsWithIds.put(R.id.tempo_label, 4);
        sViewsWithIds.put(R.id.speed_count, 5);
        sViewsWithIds.put(R.id.pitch_container, 6);
        sViewsWithIds.put(R.id.pitch_label, 7);
        sViewsWithIds.put(R.id.pitch_count, 8);
    }

    /**
     * Bit 1 means visible changed and bit 2 means a full rebind was asked for; executeBindings
     * also ORs 4 or 8 into its local copy, depending on the bound value. The field is only read or
     * written inside synchronized (this).
     */
    private long mDirtyFlags;

    public TempoPitchBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The hierarchy under root is collected into 9 slots, which the private constructor casts
        // to the concrete view types the superclass expects.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private TempoPitchBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[3]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[7]
                , (TouchHandlerSeekBar) bindings[2]
                , (AppCompatTextView) bindings[5]
                , (View) bindings[0]
                , (ConstraintLayout) bindings[6]
                , (AppCompatTextView) bindings[4]
                , (TouchHandlerSeekBar) bindings[1]
        );
        // All bits are marked dirty until invalidateAll, a few lines below, replaces them with 2.
        this.mDirtyFlags = -1L;
        this.tempoSeekBar.setTag(null);
        this.visibilityContainer.setTag(null);
        this.pitchSeekBar.setTag(null);
        setRootTag(root);
        // Bit 2 lies inside mask 3, so the first executeBindings also applies visibility; mVisible
        // is still false then, so the container starts GONE unless setVisible(true) ran before the
        // pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L)
                return true;
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, which drops a pending bit 1; bit 2 alone still makes
            // executeBindings redo both the ranges and the visibility.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public void setVisible(boolean param) {
        // The value is stored before the dirty bit is set, so the rebind requested below reads the
        // new value.
        this.mVisible = param;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // 32 is the same id that setVariable routes to setVisible.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits together means a setter that runs during binding sets a
            // fresh bit and gets its own rebind.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean isVisible = this.mVisible;
        int visibilityContainerVisibility = 0;
        if ((dirtyFlags & 3L) != 0) {
            if ((dirtyFlags & 3L) != 0) {
                dirtyFlags |= isVisible ? 8L : 4L;
            }
            if (!isVisible) {
                // 8 is View.GONE; the default of 0 is View.VISIBLE.
                visibilityContainerVisibility = 8;
            }
        }
        // Flag 2 is only set by invalidateAll, so the ranges are applied once
        if ((dirtyFlags & 2L) != 0) {
            // Seek bar progress therefore runs from 0 to 150 for tempo and from 0 to 40 for pitch.
            this.tempoSeekBar.setMax(150);
            this.pitchSeekBar.setMax(40);
        }
        if ((dirtyFlags & 3L) != 0) {
            ((ConstraintLayout) this.visibilityContainer)
                    .setVisibility(visibilityContainerVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (32 == variableId) {
            setVisible((Boolean) variable);
        } else {
            // Any id other than 32 sets nothing and reports false.
            variableSet = false;
        }
        return variableSet;
    }
}
