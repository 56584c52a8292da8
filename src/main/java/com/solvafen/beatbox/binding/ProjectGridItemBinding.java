/*
 * Abstract typed binding for one project grid cell, holding its eight views and the ProjectType
 * item it shows. The static inflate inflates project_grid_item with the default binding component
 * and casts the result to this type. setProjectItem is left to a subclass, and getProjectItem
 * returns the stored field.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.pagesredesign.main.ProjectType;
import com.solvafen.beatbox.view.drawing.CirclePlaybackProgress;

public abstract class ProjectGridItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView duration;
    @NonNull
    public final RoundedImageView image;
    @NonNull
    public final ImageButton moreBtn;
    @NonNull
    public final CirclePlaybackProgress playbackProgress;
    @NonNull
    public final FloatingActionButton projectFab;
    @NonNull
    public final AppCompatTextView projectName;
    @NonNull
    public final ConstraintLayout projectLayout;
    @NonNull
    public final AppCompatTextView projectSize;
    protected ProjectType mProjectItem;

    /**
     * Arguments are stored by position: the projectName argument goes into duration and
     * projectDate into projectName. Callers must therefore pass views in parameter order, not by
     * matching names.
     */
    protected ProjectGridItemBinding(Object object, View view, int localFieldCount
            , AppCompatTextView projectName
            , RoundedImageView projectThumb
            , ImageButton projectMenu
            , CirclePlaybackProgress playbackProgress
            , FloatingActionButton projectFab
            , AppCompatTextView projectDate
            , ConstraintLayout projectLayout
            , AppCompatTextView projectSize
    ) {
        super(object, view, localFieldCount);
        this.duration = projectName;
        this.image = projectThumb;
        this.moreBtn = projectMenu;
        this.playbackProgress = playbackProgress;
        this.projectFab = projectFab;
        this.projectName = projectDate;
        this.projectLayout = projectLayout;
        this.projectSize = projectSize;
    }
    public abstract void setProjectItem(@Nullable ProjectType ProjectItem);

    /**
     * Returns null until a subclass stores an item in mProjectItem.
     */
    @Nullable
    public ProjectType getProjectItem() {
        return mProjectItem;
    }

    @NonNull
    public static ProjectGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateGridItemWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ProjectGridItemBinding inflateGridItemWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // As with LayoutInflater, attachToRoot true adds the inflated view to root. False uses
        // root only for layout params.
        return (ProjectGridItemBinding)inflateInternal(inflater, R.layout.project_grid_item, root, attachToRoot, component);
    }
}
