/*
 * Declares fields for a panel of three seek-bar rows, each with a container and a count text, plus
 * a divider; the constructor fills them once from views a subclass passes in. Subclasses must
 * implement setSeekBarEnabled.
 */
package com.solvafen.beatbox.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.solvafen.beatbox.view.custom.TouchHandlerSeekBar;

public abstract class SeekBarPanelBinding extends ViewDataBinding {

    public final ConstraintLayout fadeInContainer;

    public final AppCompatTextView fadeInCountSecText;
    public final TouchHandlerSeekBar fadeInSeekBar;
    public final ConstraintLayout fadeOutContainer;
    public final AppCompatTextView fadeOutCountSecText;
    public final TouchHandlerSeekBar fadeOutSeekBar;
    public final View divider;
    public final ConstraintLayout volumeContainer;
    public final AppCompatTextView volumeCountText;
    public final TouchHandlerSeekBar volumeSeekBar;

    protected boolean pendingChange;

    /**
     * The parameters are assigned by position, not by name. rootLayout becomes fadeInContainer,
     * titleLabel becomes fadeInCountSecText, firstLayout becomes fadeOutContainer and secondLayout
     * becomes volumeContainer, so a subclass must pass the views in exactly this order.
     */
    protected SeekBarPanelBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout rootLayout, AppCompatTextView titleLabel, TouchHandlerSeekBar firstSeekBar
            , ConstraintLayout firstLayout, AppCompatTextView firstLabel, TouchHandlerSeekBar secondSeekBar
            , View divider, ConstraintLayout secondLayout, AppCompatTextView secondLabel
            , TouchHandlerSeekBar thirdSeekBar) {
        super(bindingComponent, root, localFieldCount);
        this.fadeInContainer = rootLayout;
        this.fadeInCountSecText = titleLabel;
        this.fadeInSeekBar = firstSeekBar;
        this.fadeOutContainer = firstLayout;
        this.fadeOutCountSecText = firstLabel;
        this.fadeOutSeekBar = secondSeekBar;
        this.divider = divider;
        this.volumeContainer = secondLayout;
        this.volumeCountText = secondLabel;
        this.volumeSeekBar = thirdSeekBar;
    }


    /**
     * Each subclass decides how the flag reaches the three seek bars; this class stores nothing
     * for it.
     */
    public abstract void setSeekBarEnabled(boolean Enabled);

}
