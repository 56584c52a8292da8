/*
 * Base binding for a project list row. It holds the row's text views, menu button, floating action
 * button and preview layout as public final fields, keeps the bound project item for an abstract
 * setter, and provides inflate helpers for the project_list_item layout.
 */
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
    public final AppCompatTextView duration;
    public final ImageButton moreBtn;
    public final FloatingActionButton fab;
    public final AppCompatTextView projectName;
    public final ConstraintLayout projectPreview;
    public final AppCompatTextView projectTypeLabel;
    /**
     * Read by getProjectItem. This class never assigns it, so it stays null until a subclass's
     * setProjectItem stores a value.
     */
    protected com.solvafen.beatbox.pagesredesign.main.ProjectType projectItem;

    /**
     * Fields are filled by position: titleText becomes duration, subtitleText becomes projectName,
     * rootLayout becomes projectPreview and statusText becomes projectTypeLabel.
     */
    protected ProjectListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     AppCompatTextView titleText, ImageButton menuButton, FloatingActionButton fab, AppCompatTextView subtitleText,
                                     ConstraintLayout rootLayout, AppCompatTextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.duration = titleText;
        this.moreBtn = menuButton;
        this.fab = fab;
        this.projectName = subtitleText;
        this.projectPreview = rootLayout;
        this.projectTypeLabel = statusText;
    }
    public abstract void setProjectItem(com.solvafen.beatbox.pagesredesign.main.ProjectType ProjectType);
    public com.solvafen.beatbox.pagesredesign.main.ProjectType getProjectItem() {
        return projectItem;
    }
    /**
     * Delegates to the overload with the default data-binding component.
     */
    public static ProjectListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ProjectListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates project_list_item under root, attaching it only when attachToRoot is true, and
        // returns the binding created for it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.project_list_item, root, attachToRoot, component);
    }
}
