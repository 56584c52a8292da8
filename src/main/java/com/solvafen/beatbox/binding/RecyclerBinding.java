/*
 * Base for list screens: a RecyclerView, an included empty-state binding and a relative root
 * layout. It also holds the click listener, loading, hasItems and empty-icon values that
 * subclasses set and turn into panel updates. Readers use the getters.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final PadItemBaseBinding emptyState;
    public final RelativeLayout rootLayout;

    /**
     * The empty state is registered as a contained binding, so lifecycle and rebinds propagate to
     * it from this binding.
     */
    protected RecyclerBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, PadItemBaseBinding emptyState, RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyState = emptyState;
        setContainedBinding(this.emptyState);
        this.rootLayout = rootLayout;
    }

    /**
     * Written by subclass setters before they request a rebind. executeBindings in a subclass such
     * as AudiosBinding reads them from these fields.
     */
    protected View.OnClickListener clickListener;
    protected boolean loading;
    protected boolean hasItems;
    protected int emptyIconRes;

    public abstract void setClickListener(View.OnClickListener clickListener);
    public abstract void setLoading(boolean loading);
    public abstract void setHasItems(boolean hasItems);
    public abstract void setEmptyIcon(int emptyIconRes);

    /**
     * emptyIconRes has no getter here.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public boolean getLoading() {
        return loading;
    }

    public boolean getHasItems() {
        return hasItems;
    }
}
