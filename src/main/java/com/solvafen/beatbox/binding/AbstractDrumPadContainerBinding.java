/*
 * Keeps one FrameLayout reference, drumPadContainer, that a subclass constructor hands in, and
 * exposes it as a final public field so callers reach the view without a lookup.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractDrumPadContainerBinding extends ViewDataBinding  {

    @NonNull
    public final FrameLayout drumPadContainer;

    protected AbstractDrumPadContainerBinding(Object bindingComponent, View root, int localFieldCount,
                                              FrameLayout drumPadContainer) {
        super(bindingComponent, root, localFieldCount);
        this.drumPadContainer = drumPadContainer;
    }
}
