/*
 * Holds the views of one beat group item: a card, a premium icon, a group icon, a name and an item
 * count. It has no bound variables or expressions. The constructor finds the views through
 * sViewsWithIds and schedules one rebind. executeBindings only clears the dirty bits, so any
 * content comes from code that sets the views directly.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public class BeatGroupItemBindingImpl extends BeatGroupItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view IDs to slots in the bindings array. Slot 0, the root layout, has no ID entry
        // and is found another way.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_btn, 1);
        sViewsWithIds.put(R.id.is_premium_icon, 2);
        sViewsWithIds.put(R.id.group_item_icon, 3);
        sViewsWithIds.put(R.id.group_name, 4);
        sViewsWithIds.put(R.id.group_items_count, 5);
    }

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    public BeatGroupItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five views that have IDs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private BeatGroupItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[5]

                , (ImageView) bindings[2]
                , (CardView) bindings[1]
        );
        // Set before invalidateAll narrows it to 1, so hasPendingBindings is never false while the
        // object is being built.
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            // Bit 1 is the only bit this class uses. Any nonzero value keeps hasPendingBindings
            // true until executeBindings clears it.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to apply, so clearing the bits under the lock just ends the pending
            // state.
            this.mDirtyFlags = 0L;
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
