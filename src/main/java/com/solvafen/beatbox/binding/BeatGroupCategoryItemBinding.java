/*
 * Holds direct references to the card and two text views of a beat-group category list item, and
 * inflates that layout through the data binding runtime. A concrete subclass supplies the views it
 * finds in the inflated tree. Callers use a static inflate overload and then read the public
 * fields.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BeatGroupCategoryItemBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatTextView groupItemsCount;

    public final androidx.cardview.widget.CardView cardView;
    public final androidx.appcompat.widget.AppCompatTextView groupName;


    /**
     * Field names differ from parameter names: countView is stored as groupItemsCount and nameView
     * as groupName.
     */
    protected BeatGroupCategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView countView
        , androidx.appcompat.widget.AppCompatTextView nameView
        , androidx.cardview.widget.CardView cardView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupItemsCount = countView;

        this.groupName = nameView;

        this.cardView = cardView;
    }
    /**
     * Delegates to the four-argument overload, passing DataBindingUtil's default component.
     */
    public static BeatGroupCategoryItemBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BeatGroupCategoryItemBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ((BeatGroupCategoryItemBinding)ViewDataBinding.inflateInternal(inflater, com.voxbox.drumpad.R.layout.library_beat_group_category_item, root, attachToRoot, bindingComponent));
    }
}
