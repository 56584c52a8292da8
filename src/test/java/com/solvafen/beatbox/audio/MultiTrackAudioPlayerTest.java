/*
 * Loads two counting ramps into the native MultiTrackAudioPlayer as pads 0 and 1 and checks the
 * exact samples that Robolectric's ShadowAudioTrack reports as written. The listener appends each
 * write to a shared buffer under its lock. drain waits until that buffer stops growing, decodes it
 * to shorts and clears it, so each call returns only what the preceding step produced. setUp and
 * tearDown register the listener and init or release the player around every test.
 */
package com.solvafen.beatbox.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvafen.beatbox.nativeclasses.MultiTrackAudioPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The drum pads' player: what reaches the AudioTrack when pads play, loop, stop and swap. */
@RunWith(RobolectricTestRunner.class)
public class MultiTrackAudioPlayerTest {
    /**
     * Guarded by its own monitor, because the listener and drain may run on different threads.
     */
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        synchronized (written) {
            // Capped at 65,536 bytes so that a pad that keeps looping cannot grow the buffer
            // without bound. The assertions only read the start.
            if (written.size() < 1 << 16) written.write(data, 0, data.length);
        }
    };

    /** A pad's sample: frames stereo frames whose samples count up from start. */
    private static byte[] ramp(int start, int frames) {
        // Four bytes per frame: two 16-bit samples, so the values run from start to start + 2 *
        // frames - 1.
        ByteBuffer pcm = ByteBuffer.allocate(frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < frames * 2; i++) pcm.putShort((short) (start + i));
        return pcm.array();
    }

    /** Waits until nothing more is written, then returns the samples written and forgets them. */
    private short[] drain() throws InterruptedException {
        // Starting at -1 guarantees the first round never matches. The wait ends when two reads 30
        // ms apart agree, or after 100 rounds (about 3 seconds).
        int size = -1;
        for (int i = 0; i < 100; i++) {
            Thread.sleep(30);
            synchronized (written) {
                if (written.size() == size) break;
                size = written.size();
            }
        }
        synchronized (written) {
            short[] samples = new short[written.size() / 2];
            ByteBuffer.wrap(written.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
            written.reset();
            return samples;
        }
    }

    @Before
    public void setUp() {
        ShadowAudioTrack.addAudioDataListener(listener);
        MultiTrackAudioPlayer.init();
        // Pad 0 is 100 frames (400 bytes) counting from 1000. Pad 1 is 30 frames (120 bytes)
        // counting from -5000.
        MultiTrackAudioPlayer.loadSampleNative(ramp(1000, 100), 400, 100);
        MultiTrackAudioPlayer.loadSampleNative(ramp(-5000, 30), 120, 30);
    }

    @After
    public void tearDown() {
        MultiTrackAudioPlayer.release();
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    @Test
    public void aPadPlaysOnceFromItsOffsetLoopsUntilStoppedAndSwapsWithAnother() throws InterruptedException {
        MultiTrackAudioPlayer.playNative(0, 50, false);
        short[] once = drain();
        assertTrue(once.length > 150);
        // An offset of 50 skips 50 samples: the 200 values 1000..1199 play from 1050, which leaves
        // 150 samples, and after that the track receives silence.
        for (int i = 0; i < once.length; i++) assertEquals(i < 150 ? 1050 + i : 0, once[i]);

        MultiTrackAudioPlayer.playNative(1, 0, true);
        Thread.sleep(50);
        MultiTrackAudioPlayer.stopNative(1);
        short[] loop = drain();
        assertTrue(loop.length > 120);
        // The 60-sample ramp repeats with no gap or silence between passes, and none of the zeros
        // that follow a one-shot play appear.
        for (int i = 0; i < loop.length; i++) assertEquals(-5000 + i % 60, loop[i]);
        // Once stopNative returns and the buffer has drained, nothing more reaches the track.
        assertEquals(0, drain().length);

        // After the swap, pad 0 plays pad 1's former 60-sample ramp followed by silence.
        MultiTrackAudioPlayer.swapSamplesNative(0, 1);
        MultiTrackAudioPlayer.playNative(0, 0, false);
        short[] swapped = drain();
        for (int i = 0; i < 100; i++) assertEquals(i < 60 ? -5000 + i : 0, swapped[i]);
    }
}
