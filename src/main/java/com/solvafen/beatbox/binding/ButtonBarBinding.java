/*
 * Abstract binding for a bar made of a root frame and left and right image buttons. The
 * constructor only stores the three views, and the bindable clickListener field is left for
 * subclasses to assign and apply.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonBarBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final ImageButton leftButton;
    @NonNull
    public final ImageButton rightButton;
    @Bindable
    protected View.OnClickListener clickListener;

    protected ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout rootLayout, ImageButton leftButton, ImageButton rightButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }
}
