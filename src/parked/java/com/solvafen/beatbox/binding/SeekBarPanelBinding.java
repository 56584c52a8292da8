package com.solvafen.beatbox.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.solvafen.beatbox.view.custom.TouchHandlerSeekBar;

public abstract class SeekBarPanelBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    public final AppCompatTextView titleLabel;
    public final TouchHandlerSeekBar firstSeekBar;
    public final ConstraintLayout firstLayout;
    public final AppCompatTextView firstLabel;
    public final TouchHandlerSeekBar secondSeekBar;
    public final View divider;
    public final ConstraintLayout secondLayout;
    public final AppCompatTextView secondLabel;
    public final TouchHandlerSeekBar thirdSeekBar;

    protected boolean pendingChange;

    protected SeekBarPanelBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout rootLayout, AppCompatTextView titleLabel, TouchHandlerSeekBar firstSeekBar
            , ConstraintLayout firstLayout, AppCompatTextView firstLabel, TouchHandlerSeekBar secondSeekBar
            , View divider, ConstraintLayout secondLayout, AppCompatTextView secondLabel
            , TouchHandlerSeekBar thirdSeekBar) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleLabel = titleLabel;
        this.firstSeekBar = firstSeekBar;
        this.firstLayout = firstLayout;
        this.firstLabel = firstLabel;
        this.secondSeekBar = secondSeekBar;
        this.divider = divider;
        this.secondLayout = secondLayout;
        this.secondLabel = secondLabel;
        this.thirdSeekBar = thirdSeekBar;
    }


    public abstract void setSeekBarEnabled(boolean Enabled);

}
