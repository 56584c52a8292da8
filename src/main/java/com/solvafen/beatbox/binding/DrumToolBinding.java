package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

/**
 * Fills DrumPackageBinding from a drum tool layout and binds no variables. Its only state is a
 * dirty flag, which is set by invalidateAll and cleared by executeBindings.
 */
public class DrumToolBinding extends DrumPackageBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the tool button id to index 1 and the package name id to index 2; the root occupies
        // index 0 of the three-slot array from mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drum_tool_btn, 1);
        sViewsWithIds.put(R.id.drum_package_name, 2);
    }

    /**
     * Starts at -1 so the binding counts as pending until the constructor's invalidateAll and the
     * first executeBindings pass.
     */
    private long mDirtyFlags = -1;

    public DrumToolBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }
    private DrumToolBinding(DataBindingComponent bindingComponent, View root,
                          Object[] bindings) {
        // The index order here must match sViewsWithIds: text from 2, container from 1, root from
        // 0.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[2]
                , (FrameLayout) bindings[1]
                , (ConstraintLayout) bindings[0]
        );
        rootLayout.setTag(null);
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
            // A single bit is enough because no variables or observed fields exist to tell apart.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the same lock that hasPendingBindings reads makes the binding report no
        // pending work after one pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every id as handled and stores nothing.
        return true;
    }
}
