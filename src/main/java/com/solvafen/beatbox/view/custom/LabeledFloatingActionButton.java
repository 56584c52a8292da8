package com.solvafen.beatbox.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

// A floating action button that writes its content description over its image, as LabeledImageButton does
public class LabeledFloatingActionButton extends FloatingActionButton {
    /**
     * One paint per button, reused on every draw; drawLabel sets its colour, shadow, alignment and
     * size each time.
     */
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public LabeledFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the label lands on top of it.
        super.onDraw(canvas);
        LabeledImageButton.drawLabel(this, canvas, labelPaint);
    }
}
