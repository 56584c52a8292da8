/*
 * Exposes a title label, a tool container frame and the root ConstraintLayout as final public
 * fields. The subclass constructor fills them once.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractMixerToolBinding extends ViewDataBinding  {

    @NonNull
    public final AppCompatTextView titleLabel;
    @NonNull
    public final FrameLayout toolContainer;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * rootLayout is assigned here, so a subclass can clear its tag only after this constructor
     * returns.
     */
    protected AbstractMixerToolBinding(Object bindingComponent, View root, int localFieldCount,
                                       AppCompatTextView titleLabel, FrameLayout toolContainer, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.titleLabel = titleLabel;
        this.toolContainer = toolContainer;
        this.rootLayout = rootLayout;
    }
}
