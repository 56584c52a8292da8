/*
 * Base binding for a layout with a start button, two labels and two progress bars, all exposed as
 * public final fields.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PercentProgressBinding extends ViewDataBinding {
    public final Button startButton;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final ProgressBar firstProgressBar;
    public final ProgressBar secondProgressBar;

    /**
     * The button is declared first among the fields but comes last in the parameter list.
     * Arguments must follow this parameter order.
     */
    protected PercentProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     TextView firstLabel, TextView secondLabel, ProgressBar firstProgressBar,
                                     ProgressBar secondProgressBar, Button startButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.firstProgressBar = firstProgressBar;
        this.secondProgressBar = secondProgressBar;
        this.startButton = startButton;
    }
}
