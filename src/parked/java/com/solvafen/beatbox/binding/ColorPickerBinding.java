package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solvafen.beatbox.view.drawing.CircleColorView;

public abstract class ColorPickerBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView colorImage;

    @NonNull
    public final CircleColorView colorView;

    @NonNull
    public final FloatingActionButton colorFab;

    @NonNull
    public final AppCompatTextView colorLabel;

    @NonNull
    public final FrameLayout frame1;

    @NonNull
    public final LinearLayout row;

    @NonNull
    public final FrameLayout frame2;

    @NonNull
    public final FrameLayout frame3;

    @NonNull
    public final FrameLayout frame4;

    @NonNull
    public final ImageView overlayImage;

    @NonNull
    public final CircleColorView overlayColorView;

    protected boolean mSelected;

    protected boolean mPressed;

    protected boolean mChecked;

    protected boolean mFocused;

    protected ColorPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout, ImageView colorImage, CircleColorView colorView,
            FloatingActionButton colorFab, AppCompatTextView colorLabel, FrameLayout frame1,
            LinearLayout row, FrameLayout frame2, FrameLayout frame3, FrameLayout frame4,
            ImageView overlayImage, CircleColorView overlayColorView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.colorImage = colorImage;
        this.colorView = colorView;
        this.colorFab = colorFab;
        this.colorLabel = colorLabel;
        this.frame1 = frame1;
        this.row = row;
        this.frame2 = frame2;
        this.frame3 = frame3;
        this.frame4 = frame4;
        this.overlayImage = overlayImage;
        this.overlayColorView = overlayColorView;
    }

    public abstract void setSelected(boolean selected);

    public abstract void setPressed(boolean pressed);

    public abstract void setChecked(boolean checked);

    public abstract void setFocused(boolean focused);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
