/*
 * Holds the view references of a card item: title text, card container, Ken Burns background
 * image, circular playback progress and play button. A subclass supplies the views when it
 * constructs the binding.
 */
package com.solvafen.beatbox.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solvafen.beatbox.view.drawing.CirclePlaybackProgress;

public abstract class CardItemBinding extends ViewDataBinding {

    public final AppCompatTextView titleText;
    public final CardView cardView;
    public final KenBurnsView backgroundImage;
    public final CirclePlaybackProgress progressView;
    public final FloatingActionButton playButton;

    /**
     * Stores each view exactly as passed. localFieldCount goes to ViewDataBinding and fixes how
     * many observable fields a subclass may track.
     */
    protected CardItemBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView titleText, CardView cardView, KenBurnsView backgroundImage, CirclePlaybackProgress progressView, FloatingActionButton playButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.cardView = cardView;
        this.backgroundImage = backgroundImage;
        this.progressView = progressView;
        this.playButton = playButton;
    }
}
