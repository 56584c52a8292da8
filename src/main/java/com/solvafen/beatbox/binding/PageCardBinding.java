/*
 * Abstract binding for a project card that holds typed references to two title texts, a thumbnail,
 * the card, a more button, a floating play/stop button, a duration text and the root layout. It
 * also declares a bindable ProjectType view model for subclasses to store and apply. The
 * constructor only assigns the eight views in the order given.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solvafen.beatbox.pagesredesign.main.ProjectType;

public abstract class PageCardBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageButton moreButton;
    @NonNull
    public final FloatingActionButton playStopButton;
    @NonNull
    public final AppCompatTextView durationText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView projectNameText;
    @Bindable
    protected ProjectType viewModel;

    /**
     * All eight views arrive by position. titleText, durationText and projectNameText share a
     * type, so swapping any of them compiles but binds the wrong view.
     */
    protected PageCardBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText, ImageView thumbnail, CardView cardView, ImageButton moreButton, FloatingActionButton playStopButton, AppCompatTextView durationText, ConstraintLayout rootLayout, AppCompatTextView projectNameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.thumbnail = thumbnail;
        this.cardView = cardView;
        this.moreButton = moreButton;
        this.playStopButton = playStopButton;
        this.durationText = durationText;
        this.rootLayout = rootLayout;
        this.projectNameText = projectNameText;
    }
}
