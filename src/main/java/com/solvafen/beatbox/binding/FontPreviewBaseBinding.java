/*
 * Abstract binding holder for a font preview item with three views: a frame root, the preview text
 * and a selection mask frame. The subclass constructor hands in all three once, and they are held
 * as final public fields.
 */
package com.solvafen.beatbox.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FontPreviewBaseBinding extends ViewDataBinding {

    public final FrameLayout rootLayout;

    public final TextView fontPreviewText;

    public final FrameLayout fontSelectedMask;

    protected FontPreviewBaseBinding(Object bindingComponent,
                                     View root,
                                     int localFieldCount,
                                     FrameLayout rootLayout,
                                     TextView fontPreviewText,
                                     FrameLayout fontSelectedMask) {

        super(bindingComponent, root, localFieldCount);

        this.rootLayout = rootLayout;
        this.fontPreviewText = fontPreviewText;
        this.fontSelectedMask = fontSelectedMask;
    }
}
