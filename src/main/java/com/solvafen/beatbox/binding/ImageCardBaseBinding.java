/*
 * Holds five view references for an image card layout: two image views, a title and a subtitle
 * text, and the enclosing CardView, each assigned once by a subclass constructor.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageCardBaseBinding extends ViewDataBinding {

     @NonNull
 public final ImageView imageView;
     @NonNull
 public final AppCompatTextView titleText;
     @NonNull
 public final AppCompatTextView subtitleText;
     @NonNull
 public final ImageView secondImageView;
     @NonNull
 public final CardView cardView;


    /**
     * _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of observable
     * fields.
     */
    protected ImageCardBaseBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final ImageView imageView, final AppCompatTextView titleText, final AppCompatTextView subtitleText, final ImageView secondImageView, final CardView cardView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.secondImageView = secondImageView;
        this.cardView = cardView;
    }

}
