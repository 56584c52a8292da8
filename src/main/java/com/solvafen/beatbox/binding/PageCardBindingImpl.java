/*
 * Binds a page card layout whose title text shows the label resource of the ProjectType in
 * viewModel. The constructor maps eight views into the PageCardBinding fields and schedules a
 * first pass. executeBindings reads viewModel and, when dirty bit 1 or 2 is set, passes
 * getLabelRes() to projectNameText, or 0 when viewModel is null. setVariable stores nothing and
 * sets no dirty bit.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.pagesredesign.main.ProjectType;

public class PageCardBindingImpl extends PageCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;


    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is absent here because the title view is found by its binding tag; slot 0 is
        // rootLayout.
        sViewsWithIds.put(R.id.image_container, 2);
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.more_btn, 4);
        sViewsWithIds.put(R.id.play_stop_btn, 5);
        sViewsWithIds.put(R.id.duration, 6);
        sViewsWithIds.put(R.id.project_name, 7);
    }
    public PageCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root, the tagged title and six id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PageCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (AppCompatTextView)bindings[6],
                (ImageView)bindings[3],
                (CardView)bindings[2],
                (ImageButton)bindings[4],
                (FloatingActionButton)bindings[5],
                (AppCompatTextView)bindings[7],
                (ConstraintLayout)bindings[0],
                (AppCompatTextView)bindings[1]);

        // rootLayout and projectNameText are inherited fields assigned by the super call, so their
        // tags can only be cleared after it returns.
        this.rootLayout.setTag(null);
        this.projectNameText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 2 marks a full invalidation. executeBindings tests mask 3 (bits 1 and 2), so
            // this alone refreshes the title: 2 & 3 = 2, which is nonzero.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ProjectType projectType = this.viewModel;
        // Stays 0 when viewModel is null, and that 0 is still what reaches setText.
        int titleRes = 0;

        if ((dirtyFlags & 3L) != 0L) {
            if (projectType != null) {
                titleRes = projectType.getLabelRes();
            }
        }

        if ((dirtyFlags & 3L) != 0L) {
            this.projectNameText.setText(titleRes);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing the value or changing the flags.
        return true;
    }
}
