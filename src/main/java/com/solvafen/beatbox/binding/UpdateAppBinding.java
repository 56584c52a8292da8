/*
 * Holds final typed handles to four views of the update-app layout, set once by a subclass
 * constructor, with no bindable variables.
 */
package com.solvafen.beatbox.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class UpdateAppBinding extends ViewDataBinding {

    /**
     * guide is stored as guideline and updateAppBtn as updateButton; the other two keep their
     * names.
     */
    protected UpdateAppBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView appNameText
        , android.widget.ImageView equalizerImage
        , androidx.constraintlayout.widget.Guideline guide
        , android.widget.FrameLayout updateAppBtn
    ) {
          super(_bindingComponent, _root, _localFieldCount);
          this.appNameText = appNameText;
          this.equalizerImage = equalizerImage;
          this.guideline = guide;
          this.updateButton = updateAppBtn;
    }
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView appNameText;
    @NonNull
    public final android.widget.ImageView equalizerImage;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline;
    @NonNull
    public final android.widget.FrameLayout updateButton;
}
