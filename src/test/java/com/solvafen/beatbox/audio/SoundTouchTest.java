/*
 * Writes a one-second 440 Hz stereo tone as a WAV file and runs it through the native SoundTouch
 * with a chosen tempo and pitch. It measures the output's length as a CheapSoundFile frame count
 * and its frequency by counting zero crossings. A processFile result of 0 marks success, and a
 * missing input must give a non-zero result.
 */
package com.solvafen.beatbox.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.solvafen.beatbox.device.audio.sound.CheapSoundFile;
import com.solvafen.beatbox.device.audio.wav.WavEncoder;
import com.solvafen.beatbox.nativeclasses.SoundTouch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** The editor's tempo and pitch change, handed on to FFmpeg. */
public class SoundTouchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** One second of a 440 Hz tone, stereo. */
    private File tone() throws IOException {
        File file = folder.newFile("tone.wav");
        ByteBuffer pcm = ByteBuffer.allocate(44100 * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 44100; i++) {
            // Amplitude 8000, the same value on both channels.
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100));
            pcm.putShort(s).putShort(s);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(WavEncoder.createHeader(44100, 2, 44100));
            out.write(pcm.array());
        }
        return file;
    }

    /** Rising zero crossings of the left channel per second: the tone's frequency. */
    private static int frequency(File wav) throws IOException {
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // ISO-8859-1 maps each byte to one char, so the string index of the first "data" equals
        // its byte offset. Adding 8 skips the chunk id and its 4-byte size.
        int data = new String(bytes, "ISO-8859-1").indexOf("data") + 8;
        ByteBuffer pcm = ByteBuffer.wrap(bytes, data, bytes.length - data).slice().order(ByteOrder.LITTLE_ENDIAN);
        int crossings = 0;
        int samples = pcm.remaining() / 4;
        for (int i = 1; i < samples; i++) {
            // Only the left sample of each 4-byte frame is read, counting negative-to-non-negative
            // steps.
            if (pcm.getShort((i - 1) * 4) < 0 && pcm.getShort(i * 4) >= 0) crossings++;
        }
        // The count is scaled per 44100 samples, which assumes the output stays at 44.1 kHz. For
        // example, 440 crossings in 44100 samples gives 440.
        return crossings * 44100 / samples;
    }

    private File process(File in, float tempo, float pitch, String name) {
        File out = new File(folder.getRoot(), name);
        SoundTouch soundTouch = new SoundTouch();
        soundTouch.setTempo(tempo);
        soundTouch.setPitch(pitch);
        assertEquals(0, soundTouch.processFile(in.getPath(), out.getPath()));
        soundTouch.close();
        return out;
    }

    @Test
    public void tempoChangesTheLengthAndPitchTheFrequencyOnly() throws IOException {
        File tone = tone();
        // 44100 / 1024 = 43.07, and the partial frame makes 44.
        assertEquals(44, CheapSoundFile.create(tone.getPath()).getNumFrames());

        File fast = process(tone, 2f, 0f, "fast.wav");
        // Tempo 2 halves the length to about 22 frames while the tone stays near 440 Hz.
        assertEquals(22, CheapSoundFile.create(fast.getPath()).getNumFrames(), 1);
        assertEquals(440, frequency(fast), 10);

        // A pitch of 12 doubles the frequency (440 to 880) and keeps the sample rate and length.
        File higher = process(tone, 1f, 12f, "higher.wav");
        CheapSoundFile shifted = CheapSoundFile.create(higher.getPath());
        assertEquals(44100, shifted.getSampleRate());
        assertEquals(44, shifted.getNumFrames(), 2);
        assertEquals(880, frequency(higher), 20);
    }

    @Test
    public void aMissingInputFails() {
        SoundTouch soundTouch = new SoundTouch();
        soundTouch.setTempo(1.5f);
        assertNotEquals(0, soundTouch.processFile(new File(folder.getRoot(), "none.wav").getPath(),
                new File(folder.getRoot(), "out.wav").getPath()));
    }
}
