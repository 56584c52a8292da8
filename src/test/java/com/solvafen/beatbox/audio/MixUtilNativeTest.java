/*
 * Exercises MixUtilNative's static mixing, volume and fade calls on small 16-bit little-endian
 * buffers that pcm builds and sample reads back. Mixing consults a cancel flag held inside
 * MixUtilNative, so the test sets it explicitly before each mix and clears it afterwards, keeping
 * later calls from being skipped.
 */
package com.solvafen.beatbox.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solvafen.beatbox.nativeclasses.MixUtilNative;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Mixing, volume and fades on 16-bit little-endian PCM, as the editor's player and merge use them. */
public class MixUtilNativeTest {
    /**
     * Two bytes per sample, low byte first. Values outside the short range are truncated by the
     * cast.
     */
    private static byte[] pcm(int... samples) {
        ByteBuffer buffer = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int s : samples) buffer.putShort((short) s);
        return buffer.array();
    }

    /**
     * The index counts samples, so the byte position is index * 2.
     */
    private static int sample(byte[] data, int index) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getShort(index * 2);
    }

    @Test
    public void mixingAddsFromTheOffsetAndClipsAtThe16BitLimits() {
        byte[] dest = pcm(100, 30000, -30000, 5);
        MixUtilNative.setCanceled(false);
        // A byte offset of 2 lines the source up with the second destination sample. So 30000 +
        // 10000 clips to 32767, -30000 - 10000 clips to -32768, and 5 + 7 = 12. The first sample
        // stays 100, and the source's last sample falls past the end of dest and is dropped.
        MixUtilNative.mixArrays(2, dest, dest.length, pcm(10000, -10000, 7, 7), 8);
        assertArrayEquals(pcm(100, 32767, -32768, 12), dest);

        // While canceled, the mix leaves dest untouched. The flag is cleared right after so that
        // it does not leak into other tests.
        MixUtilNative.setCanceled(true);
        MixUtilNative.mixArrays(0, dest, dest.length, pcm(1, 1, 1, 1), 8);
        MixUtilNative.setCanceled(false);
        assertArrayEquals(pcm(100, 32767, -32768, 12), dest);
    }

    @Test
    public void volumeScalesAndClips() {
        byte[] data = pcm(1000, -1000, 20000, 3);
        // A length of 6 bytes covers only the first three samples, so the fourth stays 3. 20000 *
        // 2 clips to 32767.
        MixUtilNative.adjustVolume(data, 6, 2f);
        assertArrayEquals(pcm(2000, -2000, 32767, 3), data);
        // Halving rounds rather than truncates: 32767 * 0.5 = 16383.5 gives 16384, and 3 * 0.5 =
        // 1.5 gives 2.
        MixUtilNative.adjustVolume(data, data.length, 0.5f);
        assertArrayEquals(pcm(1000, -1000, 16384, 2), data);
    }

    @Test
    public void fadesRampInFromSilenceAndOutToSilence() {
        // 20 ms of a constant 10000 (3528 bytes): silent for the first 2 ms, fade in over 10 ms, fade out over the last 4 ms
        int[] samples = new int[1764];
        java.util.Arrays.fill(samples, 10000);
        byte[] data = pcm(samples);
        MixUtilNative.fadeInOutVolume(data, data.length, 352, 352, 0, 10, data.length - 4 * 176 - 2, 0, 4, 0.8f);
        // At 88,200 samples per second (44.1 kHz stereo), 176 samples is 2 ms, so sample 175 is
        // the last one of the silent lead.
        assertEquals(0, sample(data, 175));
        // 441 samples is 5 ms, halfway into the 10 ms fade-in, so the level is half of 0.8 * 10000
        // = 8000.
        assertEquals(4000, sample(data, 176 + 441), 30);
        // Past the fade-in, the level holds at the full 0.8 gain.
        assertEquals(8000, sample(data, 1100));
        // Sample 1764 - 176 lies 2 ms before the end, halfway through the 4 ms fade-out.
        assertEquals(4000, sample(data, 1764 - 176), 50);
        assertEquals(0, sample(data, 1763), 30);

        byte[] tail = pcm(samples);
        MixUtilNative.fadeOutVolume(tail, tail.length, 0, 2, 4, 1f);
        // The tail's first sample already comes out at half of 10000, and by sample 400 the tail
        // is silent.
        assertEquals(5000, sample(tail, 0));
        assertEquals(0, sample(tail, 400));
    }
}
