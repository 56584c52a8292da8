/*
 * Binds a play button item: mapped views fill LoopRecItemBinding with the playback progress and
 * the floating play/stop button. The class keeps its own constraint root, since the parent
 * constructor takes only those two views. No variables are bound, and one dirty flag set by
 * invalidateAll and cleared by executeBindings drives hasPendingBindings.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.view.drawing.CirclePlaybackProgress;

public class PlayButtonBinding extends LoopRecItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The play/stop button maps to index 1 and the progress view to index 2; index 0 is the
        // root layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.play_stop_loop_rec, 1);
        sViewsWithIds.put(R.id.play_progress, 2);
    }

    /**
     * -1 leaves the binding pending from construction until the first executeBindings pass.
     */
    private long mDirtyFlags = -1;

    /**
     * Kept here because the parent constructor receives only the progress view and the button.
     */
    private final ConstraintLayout rootLayout;

    public PlayButtonBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }
    private PlayButtonBinding(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        // Order after the field count: progress from index 2, then button from index 1, matching
        // sViewsWithIds.
        super(bindingComponent, root, 0
                , (CirclePlaybackProgress) bindings[2]
                , (FloatingActionButton) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Its tag is cleared right after the cast, before setRootTag marks the root with this
        // binding.
        this.rootLayout.setTag(null);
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
            // One bit suffices because no variables or observed fields exist to tell apart.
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }
}
