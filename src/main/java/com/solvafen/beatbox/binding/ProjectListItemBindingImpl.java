/*
 * Concrete project-row binding, extending ProjectListItemBinding, that maps a six-slot array and
 * passes those views to the parent. It binds one variable, projectItem, whose label resource is
 * written into projectTypeLabel. setProjectItem sets bit 0x1 and invalidateAll sets 0x2, and each
 * then requests a rebind. executeBindings snapshots and clears the flags and, if either bit is
 * set, reads the label resource from the item and sets it as the text.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.pagesredesign.main.ProjectType;

public class ProjectListItemBindingImpl extends ProjectListItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 are found by id, while slots 0 and 1 come from binding tags.
        sViewsWithIds.put(R.id.more_btn, 2);
        sViewsWithIds.put(R.id.play_stop_btn, 3);
        sViewsWithIds.put(R.id.project_name, 4);
        sViewsWithIds.put(R.id.duration, 5);
    }

    /**
     * Starts at -1, so hasPendingBindings is true until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    // Constructor
    public ProjectListItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ProjectListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed to the parent as a view, so this class keeps no separate
        // root field.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[5]
                , (ImageButton) bindings[2]
                , (FloatingActionButton) bindings[3]
                , (AppCompatTextView) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (AppCompatTextView) bindings[1]
        );
        // initialize views
        this.projectPreview.setTag(null);
        // Clears the binding tags on these views once mapBindings has located them.
        this.projectTypeLabel.setTag(null);
        setRootTag(root);
        // bindings
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setProjectItem(@Nullable ProjectType ProjectModel) {
        // The parameter ProjectModel is stored as projectItem under bit 0x1.
        this.projectItem = ProjectModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProjectType projectModel = this.projectItem;
        // projectModel.labelRes
        int projectModelLabelRes = 0;

        // 0x3 is the item and full-refresh bits together, so a full invalidate also reads the
        // label.
        if ((dirtyFlags & 0x3) != 0) {
            // projectModel != null
            boolean projectModelJavaLangObjectNull = false;


            projectModelJavaLangObjectNull = (projectModel) != (null);
            if (projectModelJavaLangObjectNull) {


                // With a null item, projectModelLabelRes stays 0.
                projectModelLabelRes = projectModel.getLabelRes();
            }
        }
        if ((dirtyFlags & 0x3) != 0) {

            // The int goes to TextView.setText(int), which looks it up as a string resource id.
            this.projectTypeLabel.setText(projectModelLabelRes);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 29 is the id that setProjectItem notifies. Any other id returns false, and a value that
        // is not a ProjectType fails the cast.
        if (29 == variableId) {
            setProjectItem((ProjectType) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
