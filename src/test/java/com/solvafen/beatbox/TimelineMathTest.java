/*
 * Checks AudioMath's conversions between milliseconds, pixels and bytes under different zoom
 * levels, its zoom step rules, and the texts TimeFormatter builds. AudioMath keeps its base width
 * and zoom in static state, which setUp fills from the app's resources before each test.
 */
package com.solvafen.beatbox;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.solvafen.beatbox.audio.TimeFormatter;
import com.solvafen.beatbox.timeline.AudioMath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** Time / pixel / zoom conversions of the editor's timeline, and the time texts the screens show. */
@RunWith(RobolectricTestRunner.class)
public class TimelineMathTest {
    @Before
    public void setUp() {
        // baseIntervalWidth comes from the app's resources and must be set before any conversion.
        AudioMath.initBaseWidth(RuntimeEnvironment.getApplication());
    }

    @Test
    public void timeAndPixelsConvertBothWaysAndFollowTheZoom() {
        float interval = AudioMath.baseIntervalWidth;
        // At the starting zoom 1000 ms spans four base intervals; the width is truncated before
        // multiplying, so a width of 30.5 would give 30 * 4 = 120.
        assertEquals((int) interval * 4, AudioMath.timeToPixels(1000));
        // The delta of 1 ms absorbs rounding on the way back from pixels.
        assertEquals(1000, AudioMath.pixelsToTime(AudioMath.timeToPixels(1000)), 1);

        AudioMath.setTimelineZoom(BigDecimal.valueOf(2.0));
        // Doubling the zoom doubles the pixels: eight intervals for 1000 ms.
        assertEquals((int) interval * 8, AudioMath.timeToPixels(1000));
        // The inverse also follows the zoom: four intervals are 500 ms at zoom 2.
        assertEquals(500, AudioMath.pixelsToTime((int) interval * 4), 1);
        // Byte counts ignore the zoom; this is checked while zoom is 2.
        assertEquals(176400, AudioMath.msToBytes(1000));
    }

    @Test
    public void zoomStepsShrinkNearTheMinimumAndStopAtTheLimits() {
        // BigDecimal.equals also compares scale, so each step must match exactly, e.g. 0.2 with
        // scale 1 and 3 with scale 0.
        assertEquals(BigDecimal.valueOf(0.2), AudioMath.getZoomInStep());
        assertEquals(BigDecimal.valueOf(0.2).negate(), AudioMath.getZoomOutStep());
        // Near the minimum, at zoom 0.1, the step shrinks tenfold to 0.02.
        AudioMath.setTimelineZoom(BigDecimal.valueOf(0.1));
        assertEquals(BigDecimal.valueOf(0.02), AudioMath.getZoomInStep());
        assertEquals(BigDecimal.valueOf(0.02).negate(), AudioMath.getZoomOutStep());
        // At zoom 0.02 there is no room left to zoom out, and at 4.2 none left to zoom in.
        AudioMath.setTimelineZoom(BigDecimal.valueOf(0.02));
        assertEquals(BigDecimal.ZERO, AudioMath.getZoomOutStep());
        AudioMath.setTimelineZoom(BigDecimal.valueOf(4.2));
        assertEquals(BigDecimal.ZERO, AudioMath.getZoomInStep());
        // A short clip of 500 ms gets zoom 3 and a long one of 300000 ms gets 0.1.
        assertEquals(BigDecimal.valueOf(3L), AudioMath.zoomForDuration(500));
        assertEquals(BigDecimal.valueOf(0.1), AudioMath.zoomForDuration(300000));
    }

    @Test
    public void timesAreFormattedForTheScreens() {
        // 65250 ms is 1 minute, 5 seconds and 250 ms; formatDuration drops the milliseconds.
        assertEquals("01:05.250", TimeFormatter.formatMillis(65250, false));
        assertEquals("01:05", TimeFormatter.formatDuration(65250));
        // Hours appear only once they are non-zero and are not padded, while formatSeconds with
        // true pads them to two digits.
        assertEquals("1:01:05", TimeFormatter.formatDuration(3665000));
        assertEquals("01:01:05", TimeFormatter.INSTANCE.formatSeconds(3665, true));
        assertEquals("02:05", TimeFormatter.INSTANCE.formatSeconds(125, false));
        // The fraction ".25" is read as a quarter second, so it adds 250 ms and not 25.
        assertEquals(65250L, TimeFormatter.INSTANCE.parseTimestamp("00:01:05.25"));
    }
}
