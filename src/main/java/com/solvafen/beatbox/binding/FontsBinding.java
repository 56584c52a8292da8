/*
 * Holds the fonts screen's button and recycler view, plus a click listener that a subclass stores
 * and calls when the button is clicked.
 */
package com.solvafen.beatbox.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FontsBinding extends ViewDataBinding {
    public final android.widget.Button button;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    protected android.view.View.OnClickListener mClickListener;

    protected FontsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button button
        , androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.recyclerView = recyclerView;
    }
}
