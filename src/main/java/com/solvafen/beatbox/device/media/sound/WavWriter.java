package com.solvafen.beatbox.device.media.sound;

import com.solvafen.beatbox.common.SelectionListener;
import com.solvafen.beatbox.device.audio.wav.WavEncoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Writes decoded 16-bit PCM held in a buffer (samples interleaved by channel) to a WAV file, between two times.
 * fileType, fileSize and avgBitrateKbps describe where the PCM came from; writing doesn't need them.
 */
public class WavWriter {
    private final ByteBuffer decodedBytes;
    private final int sampleRate;
    private final int channels;
    private final int numSamples;

    public WavWriter(ByteBuffer decodedBytes, String fileType, int fileSize, int avgBitrateKbps, int sampleRate,
                     int channels, int numSamples) {
        this.decodedBytes = decodedBytes;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.numSamples = numSamples;
    }

    /** Writes the samples from startTime to endTime (seconds); progress is not reported. */
    public void write(File outputFile, float startTime, float endTime, SelectionListener<Long> progress) throws IOException {
        int frameBytes = 2 * channels;
        int startSample = Math.min(Math.round(startTime * sampleRate), numSamples);
        int endSample = Math.min(Math.round(endTime * sampleRate), numSamples);
        int offset = startSample * frameBytes;
        int length = Math.max(0, Math.min((endSample - startSample) * frameBytes, decodedBytes.limit() - offset));
        length -= length % frameBytes;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile))) {
            out.write(WavEncoder.createHeader(sampleRate, channels, length / frameBytes));
            byte[] chunk = new byte[64 * 1024];
            for (int written = 0; written < length; ) {
                int count = Math.min(chunk.length, length - written);
                decodedBytes.position(offset + written);
                decodedBytes.get(chunk, 0, count);
                out.write(chunk, 0, count);
                written += count;
            }
        }
    }
}
