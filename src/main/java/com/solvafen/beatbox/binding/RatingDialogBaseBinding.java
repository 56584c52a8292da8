/*
 * Holds typed references to a rating dialog's views, namely a left container, five buttons in
 * order and a subtitle text, each assigned once from a subclass constructor.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class RatingDialogBaseBinding extends ViewDataBinding {

     @NonNull
 public final FrameLayout leftContainer;
     @NonNull
 public final ImageButton button1;
     @NonNull
 public final ImageButton button2;
     @NonNull
 public final ImageButton button3;
     @NonNull
 public final ImageButton button4;
     @NonNull
 public final ImageButton button5;
     @NonNull
 public final AppCompatTextView subtitleText;

    /**
     * The parameter order defines the mapping: RatingDialogBinding passes slot 7 as leftContainer,
     * slots 2 to 6 as button1 to button5, and slot 1 as subtitleText.
     */
    protected RatingDialogBaseBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final FrameLayout leftContainer, final ImageButton button1, final ImageButton button2, final ImageButton button3, final ImageButton button4, final ImageButton button5, final AppCompatTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftContainer = leftContainer;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.subtitleText = subtitleText;
    }

}
