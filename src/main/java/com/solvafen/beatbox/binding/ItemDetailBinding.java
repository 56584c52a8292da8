/*
 * Holds seven text views and a ConstraintLayout root, passed in by a subclass and kept as final
 * public fields. It also holds four bindable values: a click listener, a RepeatTouchListener and
 * two flags. The subclass's setters write these values, and its binding logic reads them.
 */
package com.solvafen.beatbox.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.solvafen.beatbox.common.listener.impl.RepeatTouchListener;

public abstract class ItemDetailBinding extends ViewDataBinding  {

    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView valueText;
    @NonNull
    public final AppCompatTextView secondaryText;
    @NonNull
    public final AppCompatTextView tertiaryText;
    @NonNull
    public final AppCompatTextView quaternaryText;
    @NonNull
    public final AppCompatTextView quinaryText;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * These are protected and have no getters, so only subclasses read them. They stay null or
     * false until their setters run.
     */
    protected View.OnClickListener clickListener;
    protected boolean selected;
    protected RepeatTouchListener itemModel;
    protected boolean checked;

    /**
     * The subclass supplies views already resolved from the inflated layout, in this parameter
     * order.
     */
    protected ItemDetailBinding(Object bindingComponent, View root, int localFieldCount,
                                AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView valueText,
                                AppCompatTextView secondaryText, AppCompatTextView tertiaryText,
                                AppCompatTextView quaternaryText, AppCompatTextView quinaryText,
                                ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.quaternaryText = quaternaryText;
        this.quinaryText = quinaryText;
        this.rootLayout = rootLayout;
    }

    /**
     * Each setter is left to the subclass, which stores the value and marks what must be
     * refreshed.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setSelected(boolean selected);

    public abstract void setItemModel(@Nullable RepeatTouchListener itemModel);

    public abstract void setChecked(boolean checked);
}
