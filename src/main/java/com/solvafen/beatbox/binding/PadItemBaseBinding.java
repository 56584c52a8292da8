/*
 * Abstract binding for a pad tile with a container, a title and an icon. It holds four bindable
 * values (icon, text color, label and click listener) that subclasses update through the abstract
 * setters and apply to the views. The constructor only stores the three views, in container,
 * title, icon order.
 */
package com.solvafen.beatbox.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PadItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final ImageView iconView;
    @Bindable
    protected Drawable icon;
    /**
     * The color is a packed color int; PadItemBinding hands it straight to TextView.setTextColor.
     */
    @Bindable
    protected int textColor;
    @Bindable
    protected String label;
    @Bindable
    protected View.OnClickListener clickListener;

    protected PadItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, AppCompatTextView titleView, ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleView = titleView;
        this.iconView = iconView;
    }

    public abstract void setLabel(@Nullable String label);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setIcon(@Nullable Drawable icon);

    public abstract void setTextColor(int textColor);
}
