/*
 * Holds typed references to the mixer screen's views: app bar, toolbar, title, a no-internet
 * message, a button, and three titled lists for drum pads, mixer items and quick tools. A subclass
 * finds the views and passes them in. The bindable level, enabled flag and click listener are
 * stored here, and the subclass's executeBindings turns them into visibility and listener changes.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AbstractMixerBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final TextView drumPadTitle;
    @NonNull
    public final RecyclerView drumPadRecycler;
    @NonNull
    public final TextView mixerTitle;
    @NonNull
    public final RecyclerView mixerRecycler;
    @NonNull
    public final AppCompatTextView noInternetText;
    @NonNull
    public final ImageButton button;
    @NonNull
    public final RecyclerView quickToolsRecycler;
    @NonNull
    public final TextView quickToolsTitle;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final Toolbar toolBar;
    /**
     * In MixerBinding, true hides the button and false shows it.
     */
    @Bindable
    protected boolean isEnabled;
    /**
     * In MixerBinding, a level above 2 shows the level icon, and 2 or below hides it.
     */
    @Bindable
    protected int level;
    @Bindable
    protected View.OnClickListener clickListener;

    protected AbstractMixerBinding(Object _bindingComponent, View root
            , int localFieldCount
            , AppBarLayout appBar
            , TextView drumPadTitle
            , RecyclerView drumPadRecycler
            , TextView mixerTitle
            , RecyclerView container
            , AppCompatTextView noInternetText
            , ImageButton button
            , RecyclerView quickToolsRecycler
            , TextView quickToolsTitle
            , ConstraintLayout rootLayout
            , AppCompatTextView titleText
            , Toolbar toolBar
    ) {
        super(_bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.drumPadTitle = drumPadTitle;
        this.drumPadRecycler = drumPadRecycler;
        this.mixerTitle = mixerTitle;
        // The parameter named container is the mixer list, so it fills mixerRecycler.
        this.mixerRecycler = container;
        this.noInternetText = noInternetText;
        this.button = button;
        this.quickToolsRecycler = quickToolsRecycler;
        this.quickToolsTitle = quickToolsTitle;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.toolBar = toolBar;
    }
}
