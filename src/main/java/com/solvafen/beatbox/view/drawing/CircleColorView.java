/*
 * Draws a filled circle centred in the view, as large as the shorter side allows, in a colour that
 * can be changed at runtime.
 */
package com.solvafen.beatbox.view.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class CircleColorView extends View {

    private int color;

    private Paint paint;

    public final Paint getPaint() {
        return this.paint;
    }

    public final void setPaint(Paint paint) {
        this.paint = paint;
    }

    public final int getColor() {
        return this.color;
    }

    /**
     * Writes the colour into the current paint as well as the field, then invalidates, so the next
     * onDraw uses it; a paint swapped in through setPaint only picks up the colour on a later call
     * here.
     */
    public final void setColor(int value) {
        this.color = value;
        this.paint.setColor(value);
        this.invalidate();
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint = new Paint();
        this.paint.setColor(this.paint.getColor());
        this.paint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (canvas != null) {
            // The radius uses integer division, so a 101 by 60 view gets radius 30, centred at
            // (50.5, 30).
            canvas.drawCircle(this.getWidth()/2f, this.getHeight()/2f, Math.min(this.getWidth(), this.getHeight()) / 2, paint);
        }
    }
}
