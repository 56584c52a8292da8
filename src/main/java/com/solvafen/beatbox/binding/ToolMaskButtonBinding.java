/*
 * Holds the views of a tool mask button, a card root with an icon and a label. Its static methods
 * inflate the tool_mask_button layout through data binding and return the binding cast to this
 * type.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public abstract class ToolMaskButtonBinding extends ViewDataBinding {

    public final CardView root;
    public final ImageView icon;
    public final AppCompatTextView label;

    /**
     * The CardView arrives as root1 and is kept in the field root. The View root goes to
     * ViewDataBinding and is what getRoot returns.
     */
    protected ToolMaskButtonBinding(Object bindingComponent, View root, int localFieldCount, CardView root1, ImageView icon, AppCompatTextView label) {
        super(bindingComponent, root, localFieldCount);
        this.root = root1;
        this.icon = icon;
        this.label = label;
    }

    /**
     * Uses DataBindingUtil's default component, so callers that have no component of their own can
     * inflate directly.
     */
    public static ToolMaskButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ToolMaskButtonBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only while the tool_mask_button layout is bound to this class or a
        // subclass.
        return (ToolMaskButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.tool_mask_button, root, attachToRoot, component);
    }
}
