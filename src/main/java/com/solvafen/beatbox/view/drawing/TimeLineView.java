/*
 * Draws a timeline ruler: a background fill, a baseline along the bottom, labelled major lines in
 * whole-second steps, and shorter minor ticks between them. Dimensions, colours and paints are
 * read from resources once in the constructor. The drawn width comes from setMeasureWidth, which
 * onMeasure enforces, and AudioMath converts between pixels and time in both directions.
 * setParentScrollX tells the view how far its parent has scrolled so drawing can stop past the
 * visible screen. The label spacing is chosen so labels neither fall below a default pixel
 * interval scaled by zoom nor overlap their text.
 */
package com.solvafen.beatbox.view.drawing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.timeline.AudioMath;

public final class TimeLineView extends View {

    private Paint gridPaint;
    private Paint timecodePaint;
    /**
     * This one Rect is reused to measure every label's text during drawing.
     */
    private final Rect textBounds = new Rect();
    private final int indicatorMarkerWidth;
    private final float shortMarkHeight;
    private final float textLeftMargin;
    private final float gridLineMarginTop;
    private final float strokeWidth;
    private final float textSize;
    private final int gridColor;
    private final int textColor;
    private final int backgroundColor;
    /**
     * The device's pixel width, read once at construction; it bounds how far right drawing
     * continues.
     */
    private final int screenWidth;

    private int measureWidth;
    private int parentScrollX;

    protected final Paint getGridPaint() {
        return this.gridPaint;
    }

    protected final void setGridPaint(Paint paint) {
        this.gridPaint = paint;
    }

    protected final Paint getTimecodePaint() {
        return this.timecodePaint;
    }

    protected final void setTimecodePaint(Paint paint) {
        this.timecodePaint = paint;
    }

    public final int getIndicatorMarkerWidth() {
        return this.indicatorMarkerWidth;
    }

    public final void setMeasureWidth(int width) {
        this.measureWidth = width;
    }

    /**
     * Invalidates because the scroll offset changes where onDraw stops.
     */
    public final void setParentScrollX(int scrollX) {
        this.parentScrollX = scrollX;
        this.invalidate();
    }

    /**
     * Compares against getX/getY, so x and y must be in the parent's coordinates; points on the
     * edges count as inside.
     */
    public final boolean containsPoint(float x, float y) {
        if (y >= this.getY() && y <= this.getY() + this.getHeight() && x >= this.getX() && x <= this.getX() + this.getWidth()) {
            return true;
        } else {
            return false;
        }
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        this.indicatorMarkerWidth = resources.getDimensionPixelSize(R.dimen.playback_marker_width);
        this.applyAttributes(context, attrs);

        Resources res = this.getContext().getResources();
        this.shortMarkHeight = res.getDimension(R.dimen.short_mark_height);

        this.textLeftMargin = res.getDimension(R.dimen.timeline_text_and_line_left_margin);
        this.gridLineMarginTop = res.getDimension(R.dimen.timeline_grid_line_margin_top);

        this.strokeWidth = res.getDimension(R.dimen.time_line_stroke_width);
        this.textSize = res.getDimension(R.dimen.text_size);

        Resources contextResources = context.getResources();
        DisplayMetrics displayMetrics = contextResources.getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;

        this.gridColor = ContextCompat.getColor(context, R.color.timeline_grid_color);
        this.textColor = ContextCompat.getColor(context, R.color.timeline_text_color);
        this.backgroundColor = ContextCompat.getColor(context, R.color.timeline_background_color);

        this.gridPaint = new Paint();
        this.gridPaint.setAntiAlias(true);
        this.gridPaint.setColor(this.gridColor);
        this.gridPaint.setStrokeWidth(this.strokeWidth);

        this.timecodePaint = new Paint();
        this.timecodePaint.setAntiAlias(true);
        this.timecodePaint.setTextSize(this.textSize);
        this.timecodePaint.setTypeface(ResourcesCompat.getFont(context, R.font.avenir_book));
        this.timecodePaint.setColor(this.textColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightmeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightmeasureSpec);
        // Replaces the width that super measured with the externally set measureWidth and keeps
        // the measured height.
        this.setMeasuredDimension(this.measureWidth, this.getMeasuredHeight());
        int measuredHeight = this.getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(this.backgroundColor);
        int h = this.getMeasuredHeight();

        // Falls back to the measured width when no width was set from outside.
        if (this.measureWidth == 0) {
            this.measureWidth = this.getMeasuredWidth();
        }

        float defaultInterval = (float)this.getResources().getDimensionPixelSize(R.dimen.time_line_big_lines_default_interval_length) * AudioMath.getTimelineZoomValue();
        float y = (float)h;
        canvas.drawLine(0.0F, y, (float)this.measureWidth, y, this.gridPaint);
        float textWidth = this.timecodePaint.measureText("0:00") * 1.3F;
        // For example, a default interval of 100 px and a text width of 40 px give 100 px. If
        // AudioMath turns that into 2500 ms, it is rounded up to 3000 ms, giving labels "0",
        // "0:03", "0:06".
        float maxInterval = Math.max(defaultInterval, textWidth);
        float intervalMs = AudioMath.pixelsToTime((int)maxInterval);
        float bigIntervalMs = (float)1000;
        // round the label interval up to whole seconds
        if (intervalMs % bigIntervalMs > 0) {
            intervalMs = ((float)((int)(intervalMs / bigIntervalMs) + 1) * bigIntervalMs);
        }

        float totalDurationMs = AudioMath.pixelsToTime(this.measureWidth);

        float timeMs;
        int sec;
        String minText;
        int secs;
        String secText;
        float xs;
        String line;
        // Labels use minutes and zero-padded seconds, so 65 s gives "1:05" and 75 s gives "1:15".
        // Time zero is labelled just "0".
        for(timeMs = 0.0F; timeMs <= totalDurationMs; timeMs += intervalMs) {
            sec = (int)(timeMs / bigIntervalMs);
            minText = "" + sec / 60;
            secs = sec % 60;
            secText = "" + secs;
            if (secs < 10) {
                secText = "0" + secText;
            }

            line = minText + ":" + secText;
            if (timeMs == 0.0F) {
                line = "0";
            }

            xs = AudioMath.timeToPixelsF(timeMs);
            // No full-height line is drawn at x 0, though its label is.
            if (xs != 0.0F) {
                canvas.drawLine(xs, this.gridLineMarginTop, xs, y, this.gridPaint);
            }

            this.timecodePaint.getTextBounds(line, 0, line.length(), textBounds);
            // The text baseline sits one text height below the grid line's top margin, so the text
            // starts near that margin.
            canvas.drawText(line, xs + this.textLeftMargin, this.gridLineMarginTop + textBounds.height(), this.timecodePaint);
            // stop once past the view width or the visible scrolled area
            if (xs >= this.measureWidth || xs > this.parentScrollX + this.screenWidth + defaultInterval) {
                break;
            }
        }

        // Minor ticks are half the label interval when the text width set the spacing, and a
        // quarter otherwise. In the example above, 3000 ms gives ticks every 750 ms.
        float interval2 = intervalMs / (maxInterval == textWidth ? 2.0F : 4.0F);

        for(timeMs = 0.0F; timeMs <= totalDurationMs; timeMs += interval2) {
            xs = AudioMath.timeToPixelsF(timeMs);
            canvas.drawLine(xs, y - this.shortMarkHeight, xs, y, this.gridPaint);
            if (xs >= this.measureWidth || xs > this.parentScrollX + this.screenWidth + defaultInterval) {
                break;
            }
        }

        // The baseline is drawn again last, so it lies over the feet of the ticks.
        canvas.drawLine(0.0F, y, (float)this.measureWidth, y, this.gridPaint);
    }
}
