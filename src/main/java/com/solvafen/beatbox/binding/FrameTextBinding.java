/*
 * Base binding for a layout with one frame and one text view, holding both as public final fields
 * for a subclass to bind.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class FrameTextBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;
    public final AppCompatTextView textView;

    /**
     * Passes the component, the root and the local field count up unchanged.
     */
    protected FrameTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               FrameLayout frameLayout, AppCompatTextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.textView = textView;
    }
}
