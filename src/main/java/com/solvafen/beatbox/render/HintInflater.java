/*
 * Builds hint rows inside a container, one row per call: either a title with body text, or a
 * title, subtitle and sized image. Each row is inflated from its view binding without attaching,
 * then added at the end of the container. Every row gets full width, wrapped height and a top
 * margin read from the hint_margin_top dimension. The int arguments are resource ids for strings,
 * drawables or dimensions, not literal values.
 */
package com.solvafen.beatbox.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.binding.ImageHintContainerBinding;
import com.solvafen.beatbox.binding.TextHintContainerBinding;

import kotlin.jvm.internal.Intrinsics;

public final class HintInflater {
    public static final HintInflater instance = new HintInflater();

    private HintInflater() {
    }

    public static void addTextHint(ViewGroup container, int label, int text) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        TextHintContainerBinding hint = TextHintContainerBinding
            .inflate(LayoutInflater.from(container.getContext()), container, false);
        Intrinsics.checkExpressionValueIsNotNull(hint, "TextHintContainerBinding\u2026ntext), container, false)");
        hint.hintText.setText(text);
        hint.titleText.setText(label);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the container's width and
        // wraps its own height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        Context context = container.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "container.context");
        params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.hint_margin_top);
        container.addView(hint.getRoot(), params);
    }

    public static void addImageHint(
        ViewGroup container, int title, int subtitle, int imageRes, int widthRes) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        ImageHintContainerBinding hint = (ImageHintContainerBinding) ImageHintContainerBinding
            .inflate(LayoutInflater.from(container.getContext()), container, false);
        Intrinsics.checkExpressionValueIsNotNull(hint, "ImageHintContainerBindin\u2026ntext), container, false)");
        hint.subtitle.setText(subtitle);
        hint.title.setText(title);
        hint.image.setImageResource(imageRes);
        ImageView image = hint.image;
        Intrinsics.checkExpressionValueIsNotNull(image, "hint.image");
        // The inflated image's own params object is changed in place, so the new width takes
        // effect when the row is laid out after being added.
        ViewGroup.LayoutParams imageParams = image.getLayoutParams();
        Context context = container.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "container.context");
        // widthRes is a dimension resource id, converted to whole pixels for the current density.
        imageParams.width = context.getResources().getDimensionPixelSize(widthRes);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        Context marginContext = container.getContext();
        Intrinsics.checkExpressionValueIsNotNull(marginContext, "container.context");
        params.topMargin = marginContext.getResources().getDimensionPixelSize(R.dimen.hint_margin_top);
        container.addView(hint.getRoot(), params);
    }
}
