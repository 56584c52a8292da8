/*
 * Holds the views of a drum package row: the package name text, the frame that hosts a tool
 * button, and the constraint root. Subclasses such as DrumToolBinding fill them from their mapped
 * views.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DrumPackageBinding extends ViewDataBinding {

    public final AppCompatTextView packageName;
    public final FrameLayout toolButtonContainer;
    public final ConstraintLayout rootLayout;

    protected DrumPackageBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView packageName, FrameLayout toolButtonContainer, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.packageName = packageName;
        this.toolButtonContainer = toolButtonContainer;
        this.rootLayout = rootLayout;
    }
}
