/*
 * Holds typed references to a name dialog's text box, title and two buttons, plus the dialog
 * fragment bound as its view model. The subclass implements setViewModel, which stores the
 * fragment and connects both buttons to it.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractNameDialogBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatEditText nameBox;
    @NonNull
    public final Button leftButton;
    @NonNull
    public final Button rightButton;
    @NonNull
    public final AppCompatTextView titleText;
    /**
     * Set only through setViewModel. In NameDialogBinding, a null value leaves both buttons with
     * no click listener.
     */
    @Bindable
    protected com.solvafen.beatbox.pagesredesign.dialogs.SetNameDialogFragment viewModel;

    protected AbstractNameDialogBinding(
            Object bindingComponent
            , View root
            , int localFieldCount
            , AppCompatEditText nameBox
            , Button leftButton
            , Button rightButton
            , AppCompatTextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.nameBox = nameBox;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.titleText = titleText;
    }

    public abstract void setViewModel(@Nullable com.solvafen.beatbox.pagesredesign.dialogs.SetNameDialogFragment viewModel);
}
