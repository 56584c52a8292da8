/*
 * Exposes four view references for a list item, an icon frame, the icon, a label and the root
 * ConstraintLayout, as final public fields. A subclass resolves them from the inflated layout and
 * passes them to the constructor.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractItemBinding extends ViewDataBinding  {

    @NonNull
    public final FrameLayout iconFrame;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final AppCompatTextView labelText;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The subclass passes views already cast to these types, and the fields are final, so each
     * binding instance stays tied to one inflated view tree.
     */
    protected AbstractItemBinding(Object bindingComponent, View root, int localFieldCount,
                                  FrameLayout iconFrame, ImageView icon, AppCompatTextView labelText,
                                  ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.iconFrame = iconFrame;
        this.icon = icon;
        this.labelText = labelText;
        this.rootLayout = rootLayout;
    }
}
