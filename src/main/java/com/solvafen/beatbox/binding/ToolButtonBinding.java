/*
 * Resolves a card, an image and a name label by id and the root by tag, and passes the first three
 * to ToolMaskButtonBinding. It has no variables or observables, so a rebind only clears its single
 * dirty bit.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public class ToolButtonBinding extends ToolMaskButtonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        // The ids take slots 1 to 3 of the four-slot array, leaving slot 0 for the root view found
        // by tag.
        sViewsWithIds.put(R.id.tool_btn, 1);
        sViewsWithIds.put(R.id.tool_button_image, 2);
        sViewsWithIds.put(R.id.tool_button_name, 3);
    }

    public ToolButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ToolButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the layout. A view of another type at these slots would throw
        // ClassCastException during construction.
        super(bindingComponent, root, 0, (CardView) bindings[1], (ImageView) bindings[2], (AppCompatTextView) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // set root
        setRootTag(root);
        // Marks the binding dirty, so hasPendingBindings reports true until the first rebind.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }
}
