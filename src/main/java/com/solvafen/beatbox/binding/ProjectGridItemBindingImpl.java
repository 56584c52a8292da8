/*
 * Shows a grid item's label. setProjectItem stores a ProjectType and sets bit 0x1, and
 * executeBindings writes the label resource from getLabelRes() into projectSize. The other mapped
 * views (preview, image, buttons, progress and texts) are only handed to the base class and get no
 * bound values here. Bit 0x2 is the full-invalidation flag, set by invalidateAll, which the
 * constructor calls once.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public class ProjectGridItemBindingImpl extends ProjectGridItemBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Id lookups fill slots 2 to 8; slot 0 is the root ConstraintLayout and slot 1 is
        // projectSize, the only view this binding writes to.
        viewsWithIds.put(R.id.project_preview, 2);
        viewsWithIds.put(R.id.image, 3);
        viewsWithIds.put(R.id.more_btn, 4);
        viewsWithIds.put(R.id.play_stop_btn, 5);
        viewsWithIds.put(R.id.play_progress, 6);
        viewsWithIds.put(R.id.duration, 7);
        viewsWithIds.put(R.id.project_name, 8);
    }
    /**
     * Bits: 0x1 projectItem, 0x2 full invalidation; -1 keeps the binding dirty until the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ProjectGridItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    private ProjectGridItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7], (com.makeramen.roundedimageview.RoundedImageView) bindings[3], (android.widget.ImageButton) bindings[4]
                , (com.solvafen.beatbox.view.drawing.CirclePlaybackProgress) bindings[6], (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5], (androidx.appcompat.widget.AppCompatTextView) bindings[8], (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        projectSize.setTag(null);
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
    public void setProjectItem(com.solvafen.beatbox.pagesredesign.main.ProjectType ProjectItem) {
        this.mProjectItem = ProjectItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 29 is the property id that setVariable routes to this setter.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.solvafen.beatbox.pagesredesign.main.ProjectType projectItem = this.mProjectItem;
        int projectItemGetLabelRes = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                projectItemGetLabelRes = projectItem != null ? projectItem.getLabelRes() : 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The argument is an int, so this is the resource-id form of setText and the view
            // resolves the text itself.
            projectSize.setText(projectItemGetLabelRes);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (29 == variableId) {
            setProjectItem((com.solvafen.beatbox.pagesredesign.main.ProjectType) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
