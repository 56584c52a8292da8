package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.voxbox.drumpad.R;

public abstract class ProjectListItemBinding extends ViewDataBinding {
    public final AppCompatTextView titleText;
    public final ImageButton menuButton;
    public final FloatingActionButton fab;
    public final AppCompatTextView subtitleText;
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView statusText;
    protected com.solvafen.beatbox.pagesredesign.main.ProjectType projectType;

    protected ProjectListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     AppCompatTextView titleText, ImageButton menuButton, FloatingActionButton fab, AppCompatTextView subtitleText,
                                     ConstraintLayout rootLayout, AppCompatTextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.menuButton = menuButton;
        this.fab = fab;
        this.subtitleText = subtitleText;
        this.rootLayout = rootLayout;
        this.statusText = statusText;
    }
    public abstract void setProjectType(com.solvafen.beatbox.pagesredesign.main.ProjectType ProjectType);
    public static ProjectListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ProjectListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.project_list_item, root, attachToRoot, component);
    }
}
