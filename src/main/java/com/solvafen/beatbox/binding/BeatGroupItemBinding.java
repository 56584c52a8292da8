/*
 * Exposes the views of a library group item: the icon, name, item count, a second image held as
 * isPremiumIcon, and the card. It also inflates the library group item layout through the data
 * binding runtime.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BeatGroupItemBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatTextView groupItemsCount;

    public final android.widget.ImageView isPremiumIcon;

    public final androidx.cardview.widget.CardView cardView;
    public final android.widget.ImageView iconView;
    public final androidx.appcompat.widget.AppCompatTextView groupName;


    /**
     * Parameter order differs from field order, and the arrowView argument is the one stored as
     * isPremiumIcon. A subclass must therefore pass views in exactly this parameter sequence.
     */
    protected BeatGroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconView
        , androidx.appcompat.widget.AppCompatTextView nameView
        , androidx.appcompat.widget.AppCompatTextView countView
        , android.widget.ImageView arrowView
        , androidx.cardview.widget.CardView cardView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupItemsCount = countView;

        this.isPremiumIcon = arrowView;

        this.cardView = cardView;
        this.iconView = iconView;
        this.groupName = nameView;

    }
    /**
     * Delegates to the deprecated overload with DataBindingUtil's default component.
     * inflateInternal inflates the layout and returns the binding cast to this type.
     */
    public static BeatGroupItemBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BeatGroupItemBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ((BeatGroupItemBinding)ViewDataBinding.inflateInternal(inflater, com.voxbox.drumpad.R.layout.library_group_item, root, attachToRoot, bindingComponent));
    }
}
