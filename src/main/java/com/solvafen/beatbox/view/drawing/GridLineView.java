/*
 * Draws evenly spaced vertical grid lines across the view's measured width, spaced four times the
 * pixel width that AudioMath gives for 1000 time units. The spacing is recomputed on every draw,
 * so it follows any change in AudioMath's scale. An integer line mode chooses between drawing
 * lines and drawing nothing, and LineMode maps between those integer codes and enum values and
 * cycles through them.
 */
package com.solvafen.beatbox.view.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.timeline.AudioMath;

public class GridLineView extends View {

    private float pixelsPerSecond;
    private float gridSpacing;
    protected Paint gridPaint;


    /**
     * Holds a raw LineMode code; only LINE_SECS's code draws lines, so any other value, including
     * unknown codes, leaves the view blank.
     */
    private int lineMode = LineMode.LINE_SECS.code;


    private void initPaint(){
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.editor_grid_line_color));
        gridPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.editor_grid_line_width));
    }

    public GridLineView(Context context) {
        super(context);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int h = getMeasuredHeight();

        if (getMeasuredWidth() == 0) {
            return;
        }

        if (lineMode == LineMode.LINE_NONE.code) {
            return;
        }

        pixelsPerSecond = AudioMath.timeToPixelsF(1000);
        gridSpacing = pixelsPerSecond * 4;


        if (lineMode == LineMode.LINE_SECS.code) {
            final float w = getMeasuredWidth();
            // The bound runs one spacing past the width so a line just beyond the right edge is
            // still drawn. For example, if 1000 maps to 50 px, the spacing is 200, and a 500 px
            // width gets lines at 0, 200, 400 and 600. The loop only ends if the spacing is
            // positive.
            for (float t = 0; t <= w + gridSpacing; t += gridSpacing) {
                canvas.drawLine(t, 0, t, h, gridPaint);
            }
        }
    }

    public void setLineMode(int mode) {
        lineMode = mode;
        invalidate();
    }

    public enum LineMode {
        LINE_NONE(0),
        LINE_SECS(1);

        public int code;

        LineMode(int code) {
            this.code = code;
        }

        private static int maxCode() {
            return 1;
        }

        /**
         * Any code other than 0 maps to LINE_SECS.
         */
        public static LineMode fromCode(int code) {
            switch (code) {
                case 0:
                    return LINE_NONE;
                default:
                    return LINE_SECS;
            }
        }

        // cycles through the modes, wrapping back to the first
        public static LineMode next(LineMode current) {
            // With two modes this toggles: LINE_SECS (1) reaches maxCode and wraps to LINE_NONE
            // (0), and LINE_NONE steps to LINE_SECS.
            int nextCode = current.code;
            if (nextCode >= maxCode()) {
                nextCode = 0;
            } else {
                nextCode += 1;
            }
            return fromCode(nextCode);
        }
    }
}
