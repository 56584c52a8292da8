/*
 * Resolves a container frame and a label by id and the root by tag, then hands all three to the
 * base class. There are no variables, so rebinds only reset the dirty flag.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public class MixerToolBinding extends AbstractMixerToolBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        // The ids map to slots 1 and 2 of the three-slot array, and slot 0 is the root.
        sViewsWithIds.put(R.id.mixer_tool_btn, 1);
        sViewsWithIds.put(R.id.drum_package_name, 2);
    }

    public MixerToolBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MixerToolBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class stores the root, so its tag can only be cleared after super returns,
        // through the inherited rootLayout.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[2], (FrameLayout) bindings[1], (ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        // set root
        setRootTag(root);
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
            // A single bit is enough, because nothing here is computed on rebind.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this always reports no change.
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
        return true;
    }
}
