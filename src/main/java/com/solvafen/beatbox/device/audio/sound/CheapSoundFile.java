/*
 * Everything is parsed once, in create. read walks the RIFF chunks to find the format and the data
 * chunk, then makes one pass over the data to compute each frame's gain. The data's position and
 * length are kept so the save methods can copy raw bytes straight from the source file without
 * decoding them. Saving clamps the requested frame ranges to the data, writes a fresh header from
 * WavEncoder and copies up to two byte ranges in order.
 */
package com.solvafen.beatbox.device.audio.sound;

import com.solvafen.beatbox.device.audio.wav.WavEncoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * A 16-bit PCM WAV file read in the Ringdroid way: its samples are cut into frames of SAMPLES_PER_FRAME
 * samples (per channel), each with a gain for the waveform (the square root of the frame's peak of the
 * channel-averaged absolute sample). Ranges of whole frames are written out into new WAV files.
 */
public class CheapSoundFile {
    private static final int SAMPLES_PER_FRAME = 1024;

    private final File file;
    private int sampleRate;
    private int channels;
    private long dataOffset;
    private int dataLength;
    private int numFrames;
    private int[] frameGains;

    private CheapSoundFile(File file) {
        this.file = file;
    }

    public static CheapSoundFile create(String path) throws IOException {
        CheapSoundFile soundFile = new CheapSoundFile(new File(path));
        soundFile.read();
        return soundFile;
    }

    private static int readInt(byte[] bytes, int offset) {
        // Reads a little-endian 32-bit integer, the way RIFF stores them: bytes 10 00 00 00 give
        // 16. Masking with 0xff stops Java's signed bytes from smearing sign bits into the higher
        // bytes.
        return (bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16
                | (bytes[offset + 3] & 0xff) << 24;
    }

    private void read() throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[16];
            // Only the 12-byte RIFF header is read here; the 16-byte buffer is reused afterwards
            // for chunk headers and for the fmt fields.
            in.readFully(header, 0, 12);
            if (!new String(header, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                    || !new String(header, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
                throw new IOException("Not a WAV file: " + file);
            }
            // The walk stops at the data chunk, so a fmt chunk placed after it leaves channels at
            // 0 and fails the check below. A file with no data chunk ends in an EOFException from
            // readFully.
            while (dataOffset == 0) {
                in.readFully(header, 0, 8);
                String id = new String(header, 0, 4, StandardCharsets.US_ASCII);
                // Chunk sizes are unsigned 32-bit values, so the size is widened to long and
                // masked.
                long length = readInt(header, 4) & 0xffffffffL;
                // RIFF pads an odd-sized chunk with one byte: a 23-byte chunk is followed by 24
                // bytes before the next chunk header.
                long next = in.getFilePointer() + length + (length & 1);
                if (id.equals("fmt ")) {
                    in.readFully(header, 0, 16);
                    // Format code at offset 0 (1 is PCM), channel count at 2, sample rate at 4,
                    // bits per sample at 14.
                    channels = header[2] & 0xff;
                    sampleRate = readInt(header, 4);
                    if (header[0] != 1 || header[14] != 16) throw new IOException("Not 16-bit PCM: " + file);
                } else if (id.equals("data")) {
                    dataOffset = in.getFilePointer();
                    // A declared length larger than what the file holds past this point falls back
                    // to the bytes actually there.
                    long left = in.length() - dataOffset;
                    // a recording that was not closed leaves the length at 0
                    dataLength = (int) (length == 0 || length > left ? left : length);
                }
                // Skips whatever of the chunk was not read, such as fmt extension bytes; after the
                // data chunk the loop ends anyway.
                in.seek(next);
            }
            if (channels == 0) throw new IOException("No fmt chunk: " + file);
            // 1024 samples x channels x 2 bytes, e.g. 4096 bytes for stereo.
            int frameBytes = SAMPLES_PER_FRAME * channels * 2;
            // Rounded up so a partial last frame still counts: 10000 stereo bytes give 3 frames,
            // the last holding 1808 bytes.
            numFrames = (dataLength + frameBytes - 1) / frameBytes;
            frameGains = new int[numFrames];
            byte[] frame = new byte[frameBytes];
            in.seek(dataOffset);
            for (int i = 0; i < numFrames; i++) {
                // Only the last frame can be shorter than frameBytes.
                int length = Math.min(frameBytes, dataLength - i * frameBytes);
                in.readFully(frame, 0, length);
                int peak = 0;
                // Steps one sample per channel at a time and stops before an incomplete group at
                // the end of a short frame.
                for (int j = 0; j + 2 * channels <= length; j += 2 * channels) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        // Little-endian 16-bit sample: the low byte is masked and the high byte
                        // keeps its sign, giving -32768..32767 before abs.
                        sum += Math.abs((short) ((frame[j + 2 * c] & 0xff) | frame[j + 2 * c + 1] << 8));
                    }
                    // The absolute values are averaged over the channels: stereo 1000 and 3000
                    // give 2000, and the frame keeps its largest average.
                    peak = Math.max(peak, sum / channels);
                }
                // The square root compresses the range: a peak of 2000 gives a gain of 44, and
                // 32768 gives 181.
                frameGains[i] = (int) Math.sqrt(peak);
            }
        }
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    /** Writes numFrames frames from startFrame on into a new WAV file. */
    public void saveRange(File outputFile, int startFrame, int numFrames) throws IOException {
        // The zero count makes the second range empty, so only the first range is copied.
        save(outputFile, startFrame, numFrames, 0, 0);
    }

    /**
     * Writes a new WAV file without the frames from cutStart up to cutEnd: the headFrames frames just before
     * cutStart, then the tailFrames frames from cutEnd on.
     */
    public void saveExcluding(File outputFile, int cutStart, int headFrames, int cutEnd, int tailFrames) throws IOException {
        // cutStart 100, headFrames 30, cutEnd 150, tailFrames 40 copies frames 70 to 99, then 150
        // to 189.
        save(outputFile, cutStart - headFrames, headFrames, cutEnd, tailFrames);
    }

    private void save(File outputFile, int start1, int count1, int start2, int count2) throws IOException {
        long frameBytes = SAMPLES_PER_FRAME * channels * 2L;
        // Byte offsets into the data chunk for the start and end of both ranges; the long casts
        // keep start + count from overflowing int.
        long[] ranges = {start1 * frameBytes, (start1 + (long) count1) * frameBytes,
                start2 * frameBytes, (start2 + (long) count2) * frameBytes};
        for (int i = 0; i < ranges.length; i++) {
            // Each start is clamped to 0..dataLength and each end to its start..dataLength. A head
            // reaching before the file, or a range past the end, just shrinks, and no range comes
            // out negative.
            ranges[i] = Math.max(i % 2 == 0 ? 0 : ranges[i - 1], Math.min(ranges[i], dataLength));
        }
        long length = ranges[1] - ranges[0] + ranges[3] - ranges[2];
        try (RandomAccessFile in = new RandomAccessFile(file, "r");
             OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile))) {
            // The header counts samples per channel: bytes / (2 x channels), so 8192 stereo bytes
            // give 2048.
            out.write(WavEncoder.createHeader(sampleRate, channels, (int) (length / (2 * channels))));
            byte[] buffer = new byte[64 * 1024];
            for (int i = 0; i < ranges.length; i += 2) {
                // The ranges are offsets within the data chunk, so the data's position in the file
                // is added back.
                in.seek(dataOffset + ranges[i]);
                for (long left = ranges[i + 1] - ranges[i]; left > 0; ) {
                    int count = (int) Math.min(buffer.length, left);
                    in.readFully(buffer, 0, count);
                    out.write(buffer, 0, count);
                    left -= count;
                }
            }
        }
    }
}
