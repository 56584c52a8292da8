/*
 * Exposes the tempo and pitch controls: two TouchHandlerSeekBar sliders, their labels, their count
 * text views and the containers around them. It also declares setVisible, through which a subclass
 * shows or hides the visibility container.
 */
package com.solvafen.beatbox.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TempoPitchBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    public final androidx.appcompat.widget.AppCompatTextView pitchCount;
    public final androidx.appcompat.widget.AppCompatTextView pitchLabelView;
    public final com.solvafen.beatbox.view.custom.TouchHandlerSeekBar tempoSeekBar;
    public final androidx.appcompat.widget.AppCompatTextView speedCount;
    public final android.view.View visibilityContainer;
    public final androidx.constraintlayout.widget.ConstraintLayout pitchContainer;
    public final androidx.appcompat.widget.AppCompatTextView tempoLabelView;
    public final com.solvafen.beatbox.view.custom.TouchHandlerSeekBar pitchSeekBar;
    /**
     * The last value given to setVisible, read by the subclass during its binding pass.
     */
    protected boolean mVisible;

    /**
     * pitchCountView and speedCountView are stored as pitchCount and speedCount.
     * TempoPitchBindingImpl passes null for container and pitchContainer, so those fields are null
     * there.
     */
    protected TempoPitchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout container
        , androidx.appcompat.widget.AppCompatTextView pitchCountView
        , androidx.appcompat.widget.AppCompatTextView pitchLabelView
        , com.solvafen.beatbox.view.custom.TouchHandlerSeekBar tempoSeekBar
        , androidx.appcompat.widget.AppCompatTextView speedCountView
        , android.view.View visibilityContainer
        , androidx.constraintlayout.widget.ConstraintLayout pitchContainer
        , androidx.appcompat.widget.AppCompatTextView tempoLabelView
        , com.solvafen.beatbox.view.custom.TouchHandlerSeekBar pitchSeekBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.pitchCount = pitchCountView;
        this.pitchLabelView = pitchLabelView;
        this.tempoSeekBar = tempoSeekBar;
        this.speedCount = speedCountView;
        this.visibilityContainer = visibilityContainer;
        this.pitchContainer = pitchContainer;
        this.tempoLabelView = tempoLabelView;
        this.pitchSeekBar = pitchSeekBar;
    }
    public abstract void setVisible(boolean visible);
}
