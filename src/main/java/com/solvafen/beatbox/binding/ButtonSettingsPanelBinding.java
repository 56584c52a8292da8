/*
 * Abstract holder for a settings panel's two value texts, two side texts, a button row and two
 * image buttons, plus protected state that concrete subclasses fill through the abstract setters.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonSettingsPanelBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView playbackMsValue;


    @NonNull
    public final AppCompatTextView durationMsValue;


    @NonNull
    public final AppCompatTextView leftText;

    @NonNull
    public final AppCompatTextView rightText;

    @NonNull
    public final LinearLayout buttonRow;

    @NonNull
    public final ImageButton leftButton;

    @NonNull
    public final ImageButton rightButton;

    /**
     * Bindable state lives in protected fields for subclasses; nothing in this class reads it.
     */
    protected boolean showDuration;


    protected boolean showDurationMs;


    protected View.OnClickListener clickListener;


    /**
     * Views are matched by position, not by name: titleText is stored as playbackMsValue and
     * subtitleText as durationMsValue.
     */
    protected ButtonSettingsPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView titleText, AppCompatTextView subtitleText,
            AppCompatTextView leftText, AppCompatTextView rightText,
            LinearLayout buttonRow, ImageButton leftButton, ImageButton rightButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playbackMsValue = titleText;
        this.durationMsValue = subtitleText;

        this.leftText = leftText;
        this.rightText = rightText;
        this.buttonRow = buttonRow;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    public abstract void setEnabled(boolean enabled);

    public abstract void setVisible(boolean visible);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
