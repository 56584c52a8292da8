/*
 * Abstract binding for the text_hint_container layout that exposes its LinearLayout and its title
 * and hint text views as final fields, and inflates the layout into a binding instance.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public abstract class TextHintContainerBinding extends ViewDataBinding {

    public final LinearLayout rootView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView hintText;

    protected TextHintContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout rootView
            , AppCompatTextView titleText
            , AppCompatTextView hintText) {
        // Stores the views that the concrete binding located; the fields are final, so they stay
        // fixed for the binding's lifetime.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootView = rootView;
        this.titleText = titleText;
        this.hintText = hintText;
    }

    public static TextHintContainerBinding inflate(
            final LayoutInflater inflater
            , final ViewGroup root
            , final boolean attachToRoot
    ) {
        // Passes the default component from DataBindingUtil to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TextHintContainerBinding inflate(
            LayoutInflater inflater
            , ViewGroup root
            , boolean attachToRoot
            , Object component
    ) {
        // The cast holds only if the binding the library creates for text_hint_container extends
        // this class; attachToRoot decides whether the inflated view is added to root.
        return (TextHintContainerBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.text_hint_container, root, attachToRoot, component);
    }

}
