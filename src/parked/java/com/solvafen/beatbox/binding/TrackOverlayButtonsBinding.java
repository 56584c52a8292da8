package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public abstract class TrackOverlayButtonsBinding extends ViewDataBinding {

    protected TrackOverlayButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout rootLayout
        , android.widget.ImageButton firstButton
        , android.widget.LinearLayout secondLayout
        , android.widget.FrameLayout thirdFrame
        , android.widget.LinearLayout fourthLayout
        , android.widget.ImageButton firstToolButton
        , android.widget.ImageButton secondToolButton
        , android.widget.ImageButton thirdToolButton
        , android.widget.FrameLayout fourthFrame
        , android.widget.ImageButton fifthButton
    ) {
          super(_bindingComponent, _root, _localFieldCount);
          this.rootLayout = rootLayout;
          this.firstButton = firstButton;
          this.secondLayout = secondLayout;
          this.thirdFrame = thirdFrame;
          this.fourthLayout = fourthLayout;
          this.firstToolButton = firstToolButton;
          this.secondToolButton = secondToolButton;
          this.thirdToolButton = thirdToolButton;
          this.fourthFrame = fourthFrame;
          this.fifthButton = fifthButton;
    }
    protected android.view.View.OnClickListener clickHandler;
    protected boolean selected;
    protected boolean muted;
    protected boolean soloed;
    protected boolean nudgeMode;
    protected boolean quickToolsVisible;
    protected boolean expanded;
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.ImageButton firstButton;
    @NonNull
    public final android.widget.LinearLayout secondLayout;
    @NonNull
    public final android.widget.FrameLayout thirdFrame;
    @NonNull
    public final android.widget.LinearLayout fourthLayout;
    @NonNull
    public final android.widget.ImageButton firstToolButton;
    @NonNull
    public final android.widget.ImageButton secondToolButton;
    @NonNull
    public final android.widget.ImageButton thirdToolButton;
    @NonNull
    public final android.widget.FrameLayout fourthFrame;
    @NonNull
    public final android.widget.ImageButton fifthButton;

    @Deprecated
    @NonNull
    public static TrackOverlayButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return (TrackOverlayButtonsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.track_overlay_buttons, parent, attachToParent, component);
    }
    @NonNull
    public static TrackOverlayButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    public abstract void setClickHandler(@Nullable android.view.View.OnClickListener clickHandler);
    public abstract void setSelected(boolean selected);
    public abstract void setMuted(boolean muted);
    public abstract void setSoloed(boolean soloed);
    public abstract void setNudgeMode(boolean nudgeMode);
    public abstract void setQuickToolsVisible(boolean quickToolsVisible);
    public abstract void setExpanded(boolean expanded);
}
