/*
 * Abstract binding holder for the image hint layout that keeps final references to its root,
 * image, title and subtitle views. The static inflate methods inflate
 * R.layout.image_hint_container through the data-binding library and return the result typed as
 * this base class. inflate supplies the library's default binding component and delegates to
 * inflateWithComponent.
 */
package com.solvafen.beatbox.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;

public abstract class ImageHintContainerBaseBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    public final ImageView image;

    public final AppCompatTextView subtitle;

    public final AppCompatTextView title;

    protected ImageHintContainerBaseBinding(Object bindingComponent,
                                            View root,
                                            int localFieldCount,
                                            LinearLayout rootLayout,
                                            ImageView image,
                                            AppCompatTextView subtitle,
                                            AppCompatTextView title) {

        super(bindingComponent, root, localFieldCount);

        this.rootLayout = rootLayout;
        this.image = image;
        this.subtitle = subtitle;
        this.title = title;
    }

    /**
     * As with LayoutInflater, when attachToRoot is false the new view gets layout parameters from
     * root but is not added to it.
     */
    public static ImageHintContainerBaseBinding inflate(LayoutInflater inflater,
                                                        ViewGroup root,
                                                        boolean attachToRoot) {
        return inflateWithComponent(inflater,
                                    root,
                                    attachToRoot,
                                    DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ImageHintContainerBaseBinding inflateWithComponent(LayoutInflater inflater,
                                                                     ViewGroup root,
                                                                     boolean attachToRoot,
                                                                     Object bindingComponent) {
        // The cast relies on the binding the library creates for this layout extending this class,
        // as ImageHintContainerBinding does.
        return (ImageHintContainerBaseBinding) ViewDataBinding.inflateInternal(inflater,
                                                                 R.layout.image_hint_container,
                                                                 root,
                                                                 attachToRoot,
                                                                 bindingComponent);
    }
}
