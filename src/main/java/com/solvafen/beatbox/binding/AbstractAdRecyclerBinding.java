/*
 * Holds typed references to the views of a screen with an ad banner, a title, close and home
 * buttons and a list, plus the binding of an included progress overlay. A subclass finds the views
 * and passes them to the constructor, which stores each one once. The bindable enabled flag and
 * click listener are kept here for a subclass to apply.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

public abstract class AbstractAdRecyclerBinding extends ViewDataBinding {

    @NonNull
    public final AdView adView;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ImageButton homeButton;
    @NonNull
    public final ProgressOverlayBinding includedLayout;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final RecyclerView recycler;
    @Bindable
    protected boolean isEnabled;
    @Bindable
    protected View.OnClickListener clickListener;

    protected AbstractAdRecyclerBinding(
            Object _bindingComponent
            , View root
            , int localFieldCount
            , AdView adView
            , ImageButton closeButton
            , ImageButton homeButton
            , ProgressOverlayBinding includedLayout
            , LinearLayout container
            , AppCompatTextView titleText
            , RecyclerView recycler
    ) {
        super(_bindingComponent, root, localFieldCount);
        this.adView = adView;
        this.closeButton = closeButton;
        this.homeButton = homeButton;
        this.includedLayout = includedLayout;
        // Ties the included overlay's binding to this one, so its rebind requests go through this
        // binding. This call comes after the field is assigned because it reads that field.
        setContainedBinding(this.includedLayout);
        this.container = container;
        this.titleText = titleText;
        this.recycler = recycler;
    }
}
