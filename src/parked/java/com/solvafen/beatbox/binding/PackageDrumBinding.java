package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.voxbox.drumpad.R;

public abstract class PackageDrumBinding extends ViewDataBinding {
    public final AdView adView;
    public final AppCompatTextView firstLabel;
    public final ImageButton firstButton;
    public final LinearLayout firstLayout;
    public final AppCompatTextView secondText;
    public final ColorPickerBinding colorPicker;
    public final AppCompatTextView thirdText;
    public final ImageButton secondButton;
    public final LinearLayout secondLayout;
    public final ImageView iconView;
    public final ProgressOverlayBinding progressOverlay;
    public final View divider;
    public final AppCompatTextView lastText;
    protected boolean selected;
    protected boolean playing;
    protected boolean recording;
    protected android.view.View.OnClickListener clickListener;

    protected PackageDrumBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 AdView adView, AppCompatTextView firstLabel,
                                 ImageButton firstButton, LinearLayout firstLayout, AppCompatTextView secondText, ColorPickerBinding colorPicker, AppCompatTextView thirdText,
                                 ImageButton secondButton, LinearLayout secondLayout, ImageView iconView, ProgressOverlayBinding progressOverlay,
                                 View divider, AppCompatTextView lastText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.firstLabel = firstLabel;
        this.firstButton = firstButton;
        this.firstLayout = firstLayout;
        this.secondText = secondText;
        this.colorPicker = colorPicker;
        setContainedBinding(this.colorPicker);
        this.thirdText = thirdText;
        this.secondButton = secondButton;
        this.secondLayout = secondLayout;
        this.iconView = iconView;
        this.progressOverlay = progressOverlay;
        setContainedBinding(this.progressOverlay);
        this.divider = divider;
        this.lastText = lastText;
    }
    public abstract void setSelected(boolean Selected);
    public abstract void setPlaying(boolean Playing);
    public abstract void setRecording(boolean Recording);
    public abstract void setClickListener(android.view.View.OnClickListener ClickListener);
    public static PackageDrumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PackageDrumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_package_drum, root, attachToRoot, component);
    }
}
