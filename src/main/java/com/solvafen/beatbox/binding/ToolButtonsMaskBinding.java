/*
 * Declares the view fields of the fragment_tool_buttons_mask layout and the click listener that
 * subclass click handlers read. Inflation goes through the static overloads to
 * ViewDataBinding.inflateInternal. A concrete subclass such as ToolButtonsBinding fills the fields
 * from its constructor and implements setClickListener.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.voxbox.drumpad.R;

public abstract class ToolButtonsMaskBinding extends ViewDataBinding {

     @NonNull
 public final FrameLayout actionBtn1Container;
     @NonNull
 public final AppCompatTextView actionBtn1Text;
     @NonNull
 public final FrameLayout actionBtn2Container;
     @NonNull
 public final AppCompatTextView actionBtn2Text;
     @NonNull
 public final ConstraintLayout rootLayout;
     @NonNull
 public final RecyclerView toolButtonsRecyclerView;
     /**
      * Null until setClickListener runs; ToolButtonsBinding ignores clicks while it is null.
      */
     @Nullable
 protected View.OnClickListener clickListener;

    /**
     * Callers must pass the views in this parameter order; toolButtonsList is stored as
     * toolButtonsRecyclerView.
     */
    protected ToolButtonsMaskBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final FrameLayout actionBtn1Container, final AppCompatTextView actionBtn1Text, final FrameLayout actionBtn2Container, final AppCompatTextView actionBtn2Text, final ConstraintLayout rootLayout, final RecyclerView toolButtonsList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBtn1Container = actionBtn1Container;
        this.actionBtn1Text = actionBtn1Text;
        this.actionBtn2Container = actionBtn2Container;
        this.actionBtn2Text = actionBtn2Text;
        this.rootLayout = rootLayout;
        this.toolButtonsRecyclerView = toolButtonsList;
    }

    @NonNull
    public static ToolButtonsMaskBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Falls back to the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    @Deprecated
    public static ToolButtonsMaskBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object component) {
        // Inflates R.layout.fragment_tool_buttons_mask, adding it to root only when attachToRoot
        // is true, and casts the binding to this type.
        return (ToolButtonsMaskBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tool_buttons_mask, root, attachToRoot, component);
    }


    /**
     * Implementations decide whether a change schedules a rebind; ToolButtonsBinding marks bit 1
     * and requests one.
     */
    public abstract void setClickListener(@Nullable final View.OnClickListener clickListener);
}
