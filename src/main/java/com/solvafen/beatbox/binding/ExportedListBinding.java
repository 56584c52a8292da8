/*
 * Declares typed view fields for the exported_list_fragment layout, plus two values, selected and
 * clickListener, kept for subclasses to bind. Callers inflate through the static overloads, which
 * delegate to ViewDataBinding.inflateInternal, and then pass a listener to setClickListener. The
 * concrete binding implements that setter.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.voxbox.drumpad.R;

public abstract class ExportedListBinding extends ViewDataBinding {

     @NonNull
 public final AppBarLayout appBar;
     @NonNull
 public final FrameLayout listContainer;
     @NonNull
 public final ImageButton backButton;
     @NonNull
 public final AppCompatTextView titleText;
     @NonNull
 public final Toolbar toolBar;
     /**
      * This class never reads or writes selected or clickListener; they are protected state for
      * subclasses.
      */
     protected boolean selected;
     @Nullable
 protected android.view.View.OnClickListener clickListener;

    /**
     * Assigns the five views a subclass passes in; selected keeps its default of false and
     * clickListener stays null until a subclass sets it.
     */
    protected ExportedListBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final AppBarLayout appBar, final FrameLayout listContainer, final ImageButton backButton, final AppCompatTextView titleText, final Toolbar toolBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.listContainer = listContainer;
        this.backButton = backButton;
        this.titleText = titleText;
        this.toolBar = toolBar;
    }

    @NonNull
    public static ExportedListBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Falls back to the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @NonNull
    @Deprecated
    public static ExportedListBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object component) {
        // Inflates R.layout.exported_list_fragment, attaching it to root only when attachToRoot is
        // true, and casts the binding.
        return (ExportedListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.exported_list_fragment, root, attachToRoot, component);
    }


    /**
     * Accepts null, as its annotation allows; what a change triggers is decided by the subclass.
     */
    public abstract void setClickListener(@Nullable final View.OnClickListener clickListener);
}
