/*
 * Base binding for the drum package layout. It holds the layout's views and two included bindings
 * as public final fields, keeps four protected variables that its abstract setters leave to a
 * subclass, and offers inflate helpers. The getters only read those protected fields, and the
 * inflate helpers build the layout through the base class and return the binding.
 */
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
    public final AppCompatTextView allRecordTimer;
    public final ImageButton firstButton;
    public final LinearLayout drumPad;
    public final AppCompatTextView drumPadPackageName;
    public final ColorPickerBinding drumRecordsPanel;
    public final AppCompatTextView loopRecordTimer;
    public final ImageButton secondButton;
    public final LinearLayout playStopPreviewBtn;
    public final ImageView playStopPreviewBtnImage;
    public final ProgressOverlayBinding progressOverlay;
    public final View divider;
    public final AppCompatTextView lastText;
    /**
     * Backing fields for the getters below. This class never writes them, so they keep their
     * defaults of false and null until a subclass setter assigns them.
     */
    protected boolean selected;
    protected boolean playing;
    protected boolean recording;
    protected android.view.View.OnClickListener clickListener;

    /**
     * Fields are filled by position, not by name: firstLabel becomes allRecordTimer, secondText
     * becomes drumPadPackageName, colorPicker becomes drumRecordsPanel and iconView becomes
     * playStopPreviewBtnImage.
     */
    protected PackageDrumBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 AdView adView, AppCompatTextView firstLabel,
                                 ImageButton firstButton, LinearLayout firstLayout, AppCompatTextView secondText, ColorPickerBinding colorPicker, AppCompatTextView thirdText,
                                 ImageButton secondButton, LinearLayout secondLayout, ImageView iconView, ProgressOverlayBinding progressOverlay,
                                 View divider, AppCompatTextView lastText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.allRecordTimer = firstLabel;
        this.firstButton = firstButton;
        this.drumPad = firstLayout;
        this.drumPadPackageName = secondText;
        this.drumRecordsPanel = colorPicker;
        // Registers each included binding as a child so that it rebinds together with this one.
        setContainedBinding(this.drumRecordsPanel);
        this.loopRecordTimer = thirdText;
        this.secondButton = secondButton;
        this.playStopPreviewBtn = secondLayout;
        this.playStopPreviewBtnImage = iconView;
        this.progressOverlay = progressOverlay;
        setContainedBinding(this.progressOverlay);
        this.divider = divider;
        this.lastText = lastText;
    }
    public abstract void setPremium(boolean Selected);
    public abstract void setPaused(boolean Playing);
    public abstract void setRecording(boolean Recording);
    public abstract void setHandler(android.view.View.OnClickListener ClickListener);
    /**
     * Returns the selected field; there is no separate premium field.
     */
    public boolean isPremium() {
        return selected;
    }
    /**
     * Returns the playing field.
     */
    public boolean isPaused() {
        return playing;
    }
    public boolean isRecording() {
        return recording;
    }
    public android.view.View.OnClickListener getHandler() {
        return clickListener;
    }
    /**
     * Uses the default data-binding component and lets the four-argument overload do the work.
     */
    public static PackageDrumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PackageDrumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates fragment_package_drum under root, attaching it only when attachToRoot is true,
        // and returns the binding created for that layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_package_drum, root, attachToRoot, component);
    }
}
