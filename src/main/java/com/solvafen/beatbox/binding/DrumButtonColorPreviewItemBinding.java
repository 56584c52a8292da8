/*
 * Declares the two view handles of the drum button color preview item layout and inflates that
 * layout through the data binding base class; it has no bindable variables.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public abstract class DrumButtonColorPreviewItemBinding extends ViewDataBinding {

    /**
     * previewCard is stored as rootCard, while previewImage keeps its name.
     */
    protected DrumButtonColorPreviewItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView previewImage
        , androidx.cardview.widget.CardView previewCard
    ) {
          super(_bindingComponent, _root, _localFieldCount);
          this.previewImage = previewImage;
          this.rootCard = previewCard;

    }
    @NonNull
    public final android.widget.ImageView previewImage;
    @NonNull
    public final androidx.cardview.widget.CardView rootCard;


    /**
     * Inflates R.layout.drum_button_color_preview_item with the given component and casts the
     * result to this type.
     */
    @Deprecated
    @NonNull
    public static DrumButtonColorPreviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return (DrumButtonColorPreviewItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.drum_button_color_preview_item, parent, attachToParent, component);
    }
    /**
     * Delegates with the default component from DataBindingUtil.
     */
    @NonNull
    public static DrumButtonColorPreviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
