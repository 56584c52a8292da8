/*
 * Holds references to every view of a sample list item. These are text views for title, subtitle,
 * count and duration; play, delete, more and share buttons; a thumbnail, an icon, a progress
 * container and an action row. It also holds the playing, selected and click-handler values that a
 * subclass binds to them. The constructor takes the views in its own parameter order and stores
 * each in the field of the same name.
 */
package com.solvafen.beatbox.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SampleItemBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatTextView countView;
    public final com.makeramen.roundedimageview.RoundedImageView thumbnail;
    public final androidx.appcompat.widget.AppCompatButton deleteButton;
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    public final androidx.appcompat.widget.AppCompatTextView subtitleView;
    public final androidx.appcompat.widget.AppCompatButton playButton;
    public final androidx.appcompat.widget.AppCompatTextView durationView;
    public final android.widget.LinearLayout actionsContainer;
    public final android.widget.ImageButton moreButton;
    public final android.widget.ImageButton shareButton;
    public final android.widget.FrameLayout progressContainer;
    public final android.widget.ImageView iconView;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * The playing and selected state and the click handler are kept here for a subclass to read
     * while binding. Nothing in this class changes them.
     */
    protected boolean mPlaying;
    protected boolean mSelected;
    protected android.view.View.OnClickListener clickHandler;

    /**
     * Parameter order differs from field order. A subclass must pass the views in exactly this
     * sequence, countView first and rootLayout last.
     */
    protected SampleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView countView
        , androidx.appcompat.widget.AppCompatTextView titleView
        , androidx.appcompat.widget.AppCompatTextView subtitleView
        , androidx.appcompat.widget.AppCompatButton playButton
        , com.makeramen.roundedimageview.RoundedImageView thumbnail
        , androidx.appcompat.widget.AppCompatButton deleteButton
        , android.widget.LinearLayout actionsContainer
        , android.widget.ImageButton moreButton
        , android.widget.ImageButton shareButton
        , android.widget.FrameLayout progressContainer
        , android.widget.ImageView iconView
        , androidx.appcompat.widget.AppCompatTextView durationView
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countView = countView;
        this.thumbnail = thumbnail;
        this.deleteButton = deleteButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.playButton = playButton;
        this.durationView = durationView;
        this.actionsContainer = actionsContainer;
        this.moreButton = moreButton;
        this.shareButton = shareButton;
        this.progressContainer = progressContainer;
        this.iconView = iconView;
        this.rootLayout = rootLayout;
    }
}
