/*
 * Holds final typed handles to the progress overlay's views, set once by a subclass constructor;
 * there are no bindable variables or setters.
 */
package com.solvafen.beatbox.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressOverlayBinding extends ViewDataBinding {

    /**
     * Stores each view as given, except messageText, which becomes the message field.
     */
    protected ProgressOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.solvafen.beatbox.view.custom.RippleView rippleView
        , android.widget.TextView cancelText
        , android.widget.FrameLayout equalizerFrame
        , android.widget.ProgressBar equalizerBar
        , androidx.appcompat.widget.AppCompatTextView messageText
        , android.widget.ProgressBar progressBar
        , androidx.appcompat.widget.AppCompatTextView valueText
    ) {
          super(_bindingComponent, _root, _localFieldCount);
          this.rippleView = rippleView;
          this.cancelText = cancelText;
          this.equalizerFrame = equalizerFrame;
          this.equalizerBar = equalizerBar;
          this.message = messageText;
          this.progressBar = progressBar;
          this.valueText = valueText;
    }
    /**
     * In the shown subclass this field receives the view with id cancel_btn, and cancelText the
     * one with id cancel_btn_text.
     */
    @NonNull
    public final com.solvafen.beatbox.view.custom.RippleView rippleView;
    @NonNull
    public final android.widget.TextView cancelText;
    @NonNull
    public final android.widget.FrameLayout equalizerFrame;
    @NonNull
    public final android.widget.ProgressBar equalizerBar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView message;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView valueText;
}
