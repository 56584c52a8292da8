/*
 * Abstract binding for a list screen with an app bar, toolbar, title, recycler view, two image
 * buttons and a root layout. It also holds four bindable fields that subclasses set through the
 * abstract setters. The constructor stores the views by position, putting backButton into
 * projectsShowingViewMode and recyclerView into projectsRecyclerView. The getters read the
 * protected fields directly.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ListScreenBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ImageButton projectsShowingViewMode;

    @NonNull
    public final RecyclerView projectsRecyclerView;

    @NonNull
    public final ImageButton addButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final Toolbar toolbar;
    @Bindable
    protected boolean editing;
    @Bindable
    protected boolean hideFab;
    @Bindable
    protected boolean selecting;
    @Bindable
    protected android.view.View.OnClickListener clickListener;

    protected ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, ImageButton backButton, RecyclerView recyclerView, ImageButton addButton, ConstraintLayout rootLayout, AppCompatTextView titleText, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.projectsShowingViewMode = backButton;

        this.projectsRecyclerView = recyclerView;

        this.addButton = addButton;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    /**
     * This class does not decide which protected field searchMode maps to; a concrete subclass
     * does.
     */
    public abstract void setSearchMode(boolean searchMode);

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    public abstract void setExpanded(boolean expanded);

    public abstract void setSelectionMode(boolean selecting);

    public boolean isEditing() {
        return editing;
    }

    /**
     * Returns editing, the same field that isEditing reads.
     */
    public boolean getExpanded() {
        return editing;
    }

    /**
     * Returns the selecting field.
     */
    public boolean getSearchMode() {
        return selecting;
    }

    /**
     * Returns the hideFab field.
     */
    public boolean getSelectionMode() {
        return hideFab;
    }

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }

}
