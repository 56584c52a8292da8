/*
 * Abstract typed holder for the main recording screen's views, filled by position in the
 * constructor. Its one included binding, transportBar, is linked as a child. Paused, recording, an
 * AudioFormat and a click handler are pushed in through abstract setters. The getters return the
 * protected fields, so they reflect only values a subclass has stored.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.solvafen.beatbox.audio2.AudioFormat;
import com.solvafen.beatbox.view.custom.TextViewPopupSpinner;

public abstract class MainContentBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout mainRoot;
    @NonNull
    public final AdView adView;
    @NonNull
    public final FrameLayout bottomPartBackgound;
    @NonNull
    public final FrameLayout formatOptionContainer;
    @NonNull
    public final TextView chooseChannelCountSpinner;
    @NonNull
    public final FrameLayout idleActionContainer;
    @NonNull
    public final TextView chooseRecorderSampleRateSpinner;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ImageButton pauseButton;
    @NonNull
    public final ProgressOverlayBinding transportBar;
    @NonNull
    public final TextViewPopupSpinner recordFormatChooser;
    @NonNull
    public final FrameLayout settingsContainer;
    @NonNull
    public final AppCompatTextView recordingTimePreview;
    @NonNull
    public final FrameLayout footerFrame;
    @NonNull
    public final ImageButton recordButton;
    @NonNull
    public final AppCompatTextView footerText;
    /**
     * These are protected so implementing setters can store values. Until then the booleans read
     * false and the references read null.
     */
    protected boolean mPaused;
    protected boolean mRecording;
    protected AudioFormat playbackState;
    protected View.OnClickListener mClickHandler;

    /**
     * Views are matched by position, not name. headerFrame becomes bottomPartBackgound, titleText
     * becomes chooseChannelCountSpinner and footerButton becomes recordButton, so the argument
     * order must follow the field list.
     */
    protected MainContentBinding(Object object, View view, int localFieldCount
            , ConstraintLayout mainRoot
            , AdView adView
            , FrameLayout headerFrame
            , FrameLayout contentFrame
            , TextView titleText
            , FrameLayout overlayFrame
            , TextView subtitleText
            , ImageButton leftButton
            , ImageButton rightButton
            , ProgressOverlayBinding transportBar
            , TextViewPopupSpinner tempoSpinner
            , FrameLayout optionsFrame
            , AppCompatTextView optionsText
            , FrameLayout footerFrame
            , ImageButton footerButton
            , AppCompatTextView footerText
    ) {
        super(object, view, localFieldCount);
        this.mainRoot = mainRoot;
        this.adView = adView;
        this.bottomPartBackgound = headerFrame;
        this.formatOptionContainer = contentFrame;
        this.chooseChannelCountSpinner = titleText;
        this.idleActionContainer = overlayFrame;
        this.chooseRecorderSampleRateSpinner = subtitleText;
        this.backButton = leftButton;
        this.pauseButton = rightButton;
        this.transportBar = transportBar;
        // Makes transportBar a child binding, so its pending bindings execute when this binding
        // executes its own.
        setContainedBinding(this.transportBar);
        this.recordFormatChooser = tempoSpinner;
        this.settingsContainer = optionsFrame;
        this.recordingTimePreview = optionsText;
        this.footerFrame = footerFrame;
        this.recordButton = footerButton;
        this.footerText = footerText;
    }
    /**
     * These setters are abstract. Whether isPaused, isRecording, getPlaybackState and
     * getClickHandler reflect these calls depends on the subclass writing the matching protected
     * field.
     */
    public abstract void setPaused(boolean HeaderVisible);
    public abstract void setRecording(boolean FooterVisible);
    public abstract void setPlaybackState(@Nullable AudioFormat ProjectState);
    public abstract void setClickHandler(@Nullable View.OnClickListener ClickHandler);

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isRecording() {
        return mRecording;
    }

    /**
     * Returns null until a value is stored, since playbackState starts null.
     */
    @Nullable
    public AudioFormat getPlaybackState() {
        return playbackState;
    }

    @Nullable
    public View.OnClickListener getClickHandler() {
        return mClickHandler;
    }
}
