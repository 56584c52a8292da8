// Stand-in for AndroidLame (com.github.naman14:TAndroidLame, LAME through JNI), which no registry here serves:
// the encoding is handed on to jump3r (de.sciss:jump3r, LAME in Java). Input is 16-bit PCM with
// LameBuilder's outChannels channels at its inSampleRate; the MP3 has its outSampleRate, outBitrate and mode.
package com.naman14.androidlame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

public class AndroidLame {
    private final LameEncoder encoder;
    private final int channels;

    AndroidLame(LameBuilder builder) {
        channels = builder.outChannels;
        boolean mono = builder.mode == LameBuilder.Mode.MONO;
        Map<String, Object> properties = new HashMap<>();
        properties.put(LameEncoder.P_BITRATE, builder.outBitrate);
        properties.put(LameEncoder.P_QUALITY, builder.quality);
        properties.put(LameEncoder.P_CHMODE, mono ? "mono" : "stereo");
        properties.put(LameEncoder.P_VBR, false);
        encoder = new LameEncoder(new AudioFormat(builder.inSampleRate, 16, channels, true, false),
                new AudioFormat(LameEncoder.MPEG1L3, builder.outSampleRate, AudioSystem.NOT_SPECIFIED, mono ? 1 : 2,
                        AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false, properties));
    }

    /** Encodes samples per channel (right is read only for two channels); returns the MP3 bytes put in mp3buf. */
    public int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        byte[] bytes = new byte[samples * channels * 2];
        for (int i = 0; i < samples * channels; i++) {
            short sample = i % channels == 0 ? left[i / channels] : right[i / channels];
            bytes[2 * i] = (byte) sample;
            bytes[2 * i + 1] = (byte) (sample >> 8);
        }
        byte[] out = new byte[encoder.getMP3BufferSize()];
        int written = 0;
        for (int offset = 0; offset < bytes.length; offset += encoder.getPCMBufferSize()) {
            int length = encoder.encodeBuffer(bytes, offset, Math.min(encoder.getPCMBufferSize(), bytes.length - offset), out);
            System.arraycopy(out, 0, mp3buf, written, length);
            written += length;
        }
        return written;
    }

    /** Writes the last MP3 frames into mp3buf; returns their length. */
    public int flush(byte[] mp3buf) {
        byte[] out = new byte[encoder.getMP3BufferSize()];
        int length = encoder.encodeFinish(out);
        System.arraycopy(out, 0, mp3buf, 0, length);
        return length;
    }

    public void close() {
        encoder.close();
    }
}
