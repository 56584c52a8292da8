/*
 * Builds the 44-byte little-endian RIFF header for 16-bit PCM. It holds the RIFF chunk, a 16-byte
 * fmt chunk (format 1, channels, rate, byte rate, block align, 16 bits) and the data chunk's size.
 */
package com.solvafen.beatbox.device.audio.wav;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** The 44-byte header of a 16-bit PCM WAV file. */
public final class WavEncoder {
    private WavEncoder() {
    }

    /** numSamples: samples per channel (frames of the PCM). */
    public static byte[] createHeader(int sampleRate, int channels, int numSamples) {
        // Two bytes per sample per channel: 44100 stereo frames give 176400 bytes.
        int dataLength = numSamples * channels * 2;
        // The RIFF size counts everything after its first 8 bytes: the other 36 header bytes plus
        // the data.
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLength)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(sampleRate).putInt(sampleRate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLength).array();
    }
}
