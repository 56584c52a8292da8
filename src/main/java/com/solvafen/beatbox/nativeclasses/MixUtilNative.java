package com.solvafen.beatbox.nativeclasses;

/**
 * Mixing, volume and fades on 16-bit little-endian stereo PCM at 44.1 kHz held in byte arrays
 * (176.4 bytes a millisecond). Lengths and positions are in bytes, fade times in milliseconds.
 * No native library exists: these are the Java bodies.
 */
public final class MixUtilNative {
    private static final float BYTES_PER_MS = 44100 * 4 / 1000f;
    private static volatile boolean canceled;

    private MixUtilNative() {
    }

    /** A running mixArrays stops once canceled is set. */
    public static void setCanceled(boolean value) {
        canceled = value;
    }

    /** Adds the first srcLength bytes of src into dest from byte offset on, clipping at the 16-bit limits. */
    public static void mixArrays(int offset, byte[] dest, int destLength, byte[] src, int srcLength) {
        int end = Math.min(Math.min(srcLength, src.length), Math.min(destLength, dest.length) - offset);
        for (int i = 0; i + 1 < end && !canceled; i += 2) {
            put(dest, offset + i, get(dest, offset + i) + get(src, i));
        }
    }

    public static void adjustVolume(byte[] data, int length, float factor) {
        for (int i = 0; i + 1 < Math.min(length, data.length); i += 2) {
            put(data, i, Math.round(get(data, i) * factor));
        }
    }

    /**
     * Scales the first length bytes by volume and silences those before startPos. From fadeInPos on the
     * fade-in ramp rises from fadeInStartMs (the part already faded in) to fadeInDurationMs; from fadeOutPos on
     * the fade-out ramp falls from fadeOutStartMs to fadeOutDurationMs, and stays silent after it.
     * A duration of 0 means no fade.
     */
    public static void fadeInOutVolume(byte[] data, int length, int startPos, int fadeInPos, int fadeInStartMs,
                                       int fadeInDurationMs, int fadeOutPos, int fadeOutStartMs,
                                       int fadeOutDurationMs, float volume) {
        for (int i = 0; i + 1 < Math.min(length, data.length); i += 2) {
            float gain = i < startPos ? 0 : volume;
            if (fadeInDurationMs > 0 && i >= fadeInPos) {
                float ms = fadeInStartMs + (i - fadeInPos) / BYTES_PER_MS;
                if (ms < fadeInDurationMs) gain *= ms / fadeInDurationMs;
            }
            if (fadeOutDurationMs > 0 && i >= fadeOutPos) {
                float ms = fadeOutStartMs + (i - fadeOutPos) / BYTES_PER_MS;
                gain *= Math.max(0, 1 - ms / fadeOutDurationMs);
            }
            put(data, i, Math.round(get(data, i) * gain));
        }
    }

    /** fadeInOutVolume without a fade-in. */
    public static void fadeOutVolume(byte[] data, int length, int fadeOutPos, int fadeOutStartMs,
                                     int fadeOutDurationMs, float volume) {
        fadeInOutVolume(data, length, 0, 0, 0, 0, fadeOutPos, fadeOutStartMs, fadeOutDurationMs, volume);
    }

    static int get(byte[] data, int i) {
        return (short) ((data[i] & 0xff) | data[i + 1] << 8);
    }

    static void put(byte[] data, int i, int value) {
        int clipped = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
        data[i] = (byte) clipped;
        data[i + 1] = (byte) (clipped >> 8);
    }
}
