package com.solvafen.beatbox.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;

// An image button that writes its content description over its image: a button whose icon art is missing (a
// plain shape stands in for it) still says what it does. No default style: the layout gives its background.
public class LabeledImageButton extends AppCompatImageButton {
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public LabeledImageButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabel(this, canvas, labelPaint);
    }

    // White letters with a dark shadow, centred and shrunk to the view's width: readable on the shape and beside it
    static void drawLabel(ImageView view, Canvas canvas, TextPaint paint) {
        CharSequence label = view.getContentDescription();
        if (label == null || label.length() == 0) {
            return;
        }
        // scaledDensity makes the label follow the user's font scale as well as the screen
        // density.
        float density = view.getResources().getDisplayMetrics().scaledDensity;
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * density);
        // Leaves 2 dp free on each side. Before layout the width is 0, so room is negative and no
        // shrinking is tried.
        float room = view.getWidth() - 4 * density;
        float width = paint.measureText(label, 0, label.length());
        if (width > room && room > 0) {
            // Text size scales linearly with width, e.g. a 120 px label in 80 px of room takes the
            // size from 33 px to 22 px.
            paint.setTextSize(paint.getTextSize() * room / width);
        }
        // Ascent is negative, so this moves the baseline until the text's middle sits on the
        // view's vertical centre.
        float y = view.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(label, 0, label.length(), view.getWidth() / 2f, y, paint);
    }
}
