/*
 * Concrete pad tile binding that maps a four-slot array of root, container, icon and title, all
 * located by binding tags because sViewsWithIds is null. A ClickHandler on the container forwards
 * taps to whatever clickListener is current. Each setter stores its value, sets its dirty bit,
 * notifies its id and requests a rebind. executeBindings snapshots and clears the bits, then
 * rewrites only the views whose own bit or the full-refresh bit 0x10 is set.
 */
package com.solvafen.beatbox.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solvafen.beatbox.generated.callback.ClickHandler;

public class PadItemBinding extends PadItemBaseBinding implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // With both maps null there are no included layouts and no id-only views, so every slot
        // comes from a tagged view.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener8;
    // state vars
    private long dirtyFlags = -1L;

    // Constructor
    public PadItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PadItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the container, 3 the title and 2 the icon, passed in the parent's container,
        // title, icon order.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (AppCompatTextView) bindings[3]
                , (ImageView) bindings[2]
        );
        // initialize views
        this.container.setTag(null);
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The wrapper calls handleClick on this binding with id 1. It is created before
        // invalidateAll, so the first pass can attach it.
        clickListener8 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the full-refresh bit; the others are 0x1 for icon, 0x2 for text color, 0x4
            // for listener and 0x8 for label.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // No mask in executeBindings includes 0x4, because handleClick reads the listener at
            // click time.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setLabel(@Nullable java.lang.String label) {
        this.label = label;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        // The ids 3, 12, 52 and 53 notified by these setters match the branches in setVariable.
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int id, android.view.View view) {
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;


        clickListenerJavaLangObjectNull = (clickListener) != (null);
        // A null listener makes the tap a no-op. The id is ignored because the container is the
        // only click source.
        if (clickListenerJavaLangObjectNull) {


            clickListener.onClick(view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Drawable icon = this.icon;
        int textColor = this.textColor;
        java.lang.String label = this.label;
        if ((dirtyFlags & 0x10L) != 0) {

            // The wrapper is attached on a full refresh, not on each setClickListener call.
            this.container.setOnClickListener(this.clickListener8);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // 0x18 is the full-refresh and label bits, so after setLabel alone the flags are 0x8
            // and only the text is rewritten.
            TextViewBindingAdapter.setText(this.titleView, label);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // 0x12 covers the full-refresh and text-color bits.
            this.titleView.setTextColor(textColor);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // 0x11 covers the full-refresh and icon bits.
            ImageViewBindingAdapter.setImageDrawable(this.iconView, icon);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else if (12 == variableId) {
            setIcon((Drawable) variable);
        } else if (52 == variableId) {
            setLabel((java.lang.String) variable);
        } else if (53 == variableId) {
            // The Integer cast and unboxing throw if the value is null or not an Integer.
            setTextColor((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
