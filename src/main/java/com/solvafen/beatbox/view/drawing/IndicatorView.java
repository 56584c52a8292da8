/*
 * Draws a playback marker made of a bitmap at the view's top-left corner, with a vertical line
 * dropping from the marker's horizontal centre to a settable height. The bitmap, paint and marker
 * width are loaded from resources once in the constructor. containsPoint lets callers hit-test a
 * touch against the marker head in the parent's coordinates. The line height drives redraws
 * through its setter.
 */
package com.solvafen.beatbox.view.drawing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.audio.BitmapLoader;
import com.solvafen.beatbox.audio.UiHelper;

public final class IndicatorView extends View {

    public final IndicatorType getType() {
        return this.type;
    }

    public final void setType(IndicatorType value) {
        this.type = value;
    }

    private Bitmap playbackMarkerBitmap;
    private float verticalLineHeight;
    private float playbackMarkerWidth;
    private Paint paint;
    private int lineWidth;
    private IndicatorType type;

    public final float getVerticalLineHeight() {
        return this.verticalLineHeight;
    }

    public final void setVerticalLineHeight(float value) {
        this.verticalLineHeight = value;
        this.invalidate();
    }

    /**
     * The marker centre is taken as half the marker width from the view's left and top edges, in
     * parent coordinates via getX/getY. A point hits when its distance, as computed by UiHelper,
     * is at most the full marker width. For example, with width 20 and the view at (100, 50), the
     * centre is (110, 60), so (125, 60) is 15 away and counts as a hit.
     */
    public final boolean containsPoint(float x, float y) {
        float thisX = this.getX() + this.playbackMarkerWidth / 2f;
        float thisY = this.getY() + this.playbackMarkerWidth / 2f;

        float dist = UiHelper.Companion.distance(x, y, thisX, thisY);
        if (dist <= this.playbackMarkerWidth) {
            return true;
        } else {
            return false;
        }
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.loadResources(context);

    }

    private final void loadResources(Context context) {
        this.playbackMarkerBitmap = BitmapLoader.loadBitmap(context, R.drawable.ic_playback_marker);
        // flag 1 enables anti-aliasing
        this.paint = new Paint(1);
        this.paint.setColor(ContextCompat.getColor(this.getContext(), R.color.indicators_color));
        Resources resources = this.getResources();
        // The cast truncates the dimension to whole pixels before it becomes the stroke width.
        this.lineWidth = (int)resources.getDimension(R.dimen.indicator_line_width);
        this.paint.setStrokeWidth((float)this.lineWidth);
        resources = this.getResources();
        this.playbackMarkerWidth = resources.getDimension(R.dimen.playback_marker_width);
        resources = this.getResources();
        resources.getDimension(R.dimen.playback_marker_height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn, not even the line, if the bitmap failed to load.
        if (this.playbackMarkerBitmap != null) {
            float markerWidth = this.playbackMarkerWidth;
            float divisor = 2;
            float startX = markerWidth / divisor;
            float endX = this.playbackMarkerWidth / divisor;
            float lineHeight = this.verticalLineHeight;
            float top = 0.0F;

            // Both x values are half the marker width, so the line is vertical and runs under the
            // middle of the marker bitmap.
            canvas.drawLine(startX, top, endX, lineHeight, this.paint);

            // The bitmap is drawn after the line so it covers the line's top end.
            canvas.drawBitmap(this.playbackMarkerBitmap, top, top, this.paint);
        }

    }

    public enum IndicatorType {
        PLAYBACK,
        CONTENT_DURATION_MARKER;
    }
}
