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
    public final FrameLayout headerFrame;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageButton leftButton;
    @NonNull
    public final ImageButton rightButton;
    @NonNull
    public final ProgressOverlayBinding transportBar;
    @NonNull
    public final TextViewPopupSpinner tempoSpinner;
    @NonNull
    public final FrameLayout optionsFrame;
    @NonNull
    public final AppCompatTextView optionsText;
    @NonNull
    public final FrameLayout footerFrame;
    @NonNull
    public final ImageButton footerButton;
    @NonNull
    public final AppCompatTextView footerText;
    protected boolean mHeaderVisible;
    protected boolean mFooterVisible;
    protected AudioFormat playbackState;
    protected View.OnClickListener mClickHandler;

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
        this.headerFrame = headerFrame;
        this.contentFrame = contentFrame;
        this.titleText = titleText;
        this.overlayFrame = overlayFrame;
        this.subtitleText = subtitleText;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.transportBar = transportBar;
        setContainedBinding(this.transportBar);
        this.tempoSpinner = tempoSpinner;
        this.optionsFrame = optionsFrame;
        this.optionsText = optionsText;
        this.footerFrame = footerFrame;
        this.footerButton = footerButton;
        this.footerText = footerText;
    }
    public abstract void setHeaderVisible(boolean HeaderVisible);
    public abstract void setFooterVisible(boolean FooterVisible);
    public abstract void setPlaybackState(@Nullable AudioFormat ProjectState);
    public abstract void setClickHandler(@Nullable View.OnClickListener ClickHandler);
}
