/*
 * Converts between milliseconds, PCM byte offsets and timeline pixels, and holds the zoom as
 * shared static state. initBaseWidth must run first: it reads the interval width from resources
 * and resets the zoom to 1. setTimelineZoom recomputes scaledIntervalWidth on every change, so
 * each pixel conversion reads the current scale. Zoom steps shrink from 0.2 to 0.02 at low zoom
 * for finer control.
 */
package com.solvafen.beatbox.timeline;

import android.content.Context;

import com.voxbox.drumpad.R;

import java.math.BigDecimal;

public final class AudioMath {
    private static final BigDecimal ZOOM_MIN_STEP = BigDecimal.valueOf(0.02D);
    private static final BigDecimal ZOOM_NORMAL_STEP = BigDecimal.valueOf(0.2D);
    public static BigDecimal timeLineZoom = BigDecimal.valueOf(1.0D);
    private static final BigDecimal zoomMax = BigDecimal.valueOf(4.0D);
    private static final BigDecimal zoomMin = BigDecimal.valueOf(0.02D);
    public static final AudioMath INSTANCE = new AudioMath();
    public static int defaultScrollLimit = 150;
    public static int defaultZoomSteps = 5;
    public static float scaledIntervalWidth;
    public static float baseIntervalWidth;

    private AudioMath() {
    }

    // 44100 Hz, 4 bytes per frame; the result is rounded up to an even count
    public static final int msToBytes(int ms) {
        // For example, 10 ms gives 0.01 * 44100 * 4 = 1764 bytes; the value is truncated to int
        // before the even check.
        int bytes = (int)((float)ms / 1000.0F * 44100.0F * 4.0F);
        if(bytes % 2 != 0) {
            ++bytes;
        }

        return bytes;
    }

    public static int toByteOffset(int ms) {
        return msToBytes(ms);
    }

    // ms on the timeline, rounded to whole pixels
    public static int round(int ms) {
        return Math.round(timeToPixelsF(ms));
    }

    public static final float getTimelineZoomValue() {
        return timeLineZoom.floatValue();
    }

    public static final BigDecimal getTimelineZoom() {
        return timeLineZoom;
    }

    public static BigDecimal getTimeLineScale() {
        return timeLineZoom;
    }

    /**
     * Picks a starting zoom from clip length so short clips are magnified: 3000 ms falls in the
     * second band and gives 2.0, while lengths of 600000 ms or more get 1.
     */
    public static final BigDecimal zoomForDuration(int duration) {
        if(duration < 1000) {
            return BigDecimal.valueOf(3L);
        } else if(duration < 5000) {
            return BigDecimal.valueOf(2.0D);
        } else if(duration < 30000) {
            return BigDecimal.ONE;
        } else if(duration < 180000) {
            return BigDecimal.valueOf(0.4D);
        } else if(duration < 600000) {
            return BigDecimal.valueOf(0.1D);
        } else {
            return BigDecimal.ONE;
        }
    }

    public static final void initBaseWidth(Context context) {
        timeLineZoom = BigDecimal.valueOf(1.0D);
        // Until this runs, scaledIntervalWidth is 0, so timeToPixels returns 0 for any time.
        baseIntervalWidth = context.getResources().getDimension(R.dimen.mark_interval_width);
        scaledIntervalWidth = baseIntervalWidth * timeLineZoom.floatValue();
    }

    public static final float timeToPixelsF(double time) {
        // One base interval spans 250 ms: with a 100-pixel scaled width, 500 ms maps to 200
        // pixels.
        return (float)(time * ((double)scaledIntervalWidth / 250.0F));
    }

    public static final int timeToPixels(long time) {
        // This floors, unlike round, so a partial pixel is dropped.
        return (int)Math.floor(time * (scaledIntervalWidth / 250.0F));
    }

    public static final int pixelsToTime(int pixels) {
        // This is the inverse of timeToPixels: 200 pixels at a 100-pixel scaled width gives 500
        // ms, truncated toward zero.
        return (int)((float)pixels * (250.0F / scaledIntervalWidth));
    }

    public static final void setTimelineZoom(BigDecimal scale) {
        timeLineZoom = scale;
        Math.ceil(scale.floatValue() / 0.4F);
        // The width must be recomputed here because the conversion methods read only
        // scaledIntervalWidth, never the zoom itself.
        scaledIntervalWidth = baseIntervalWidth * timeLineZoom.floatValue();
    }

    public static final BigDecimal getZoomOutStep() {
        // At or below the 0.02 minimum, no further zoom-out step is offered.
        if(timeLineZoom.compareTo(zoomMin) <= 0) {
            return BigDecimal.ZERO;
        } else {
            BigDecimal step;
            // A zoom of 0.2 or less steps down by 0.02; above that it steps by 0.2, so 1.0 goes to
            // 0.8.
            if(timeLineZoom.compareTo(ZOOM_NORMAL_STEP) <= 0) {
                step = ZOOM_MIN_STEP;
                return step.negate();
            } else if(timeLineZoom.compareTo(ZOOM_MIN_STEP) < 0) {
                step = ZOOM_MIN_STEP.subtract(timeLineZoom);
                return step.negate();
            } else {
                step = ZOOM_NORMAL_STEP;
                return step.negate();
            }
        }
    }

    public static final BigDecimal getZoomInStep() {
        // Only a zoom above 4.0 returns zero; at exactly 4.0 a step is still returned.
        if(timeLineZoom.compareTo(zoomMax) > 0) {
            return BigDecimal.ZERO;
        } else {
            // Below 0.2 the step is 0.02, matching the fine zoom-out step.
            if(timeLineZoom.compareTo(BigDecimal.valueOf(0.2D)) < 0) {
                return BigDecimal.valueOf(0.02D);
            } else {
                return BigDecimal.valueOf(0.2D);
            }
        }
    }

    /**
     * These instance accessors expose the static bounds through INSTANCE.
     */
    public final BigDecimal getZoomMax() {
        return zoomMax;
    }

    public final BigDecimal getZoomMin() {
        return zoomMin;
    }
}
