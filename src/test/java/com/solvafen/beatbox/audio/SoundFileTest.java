/*
 * Writes WAV files from a known stereo pattern with WavEncoder headers and checks how
 * CheapSoundFile reads them: sample rate, frame count and per-frame gains. It also checks that
 * saveRange and saveExcluding cut exact byte ranges, and that WavWriter writes a time range.
 * Output PCM is read back through TestFiles.wavData and compared byte for byte with slices of the
 * input. A file holding plain text is expected to be rejected with IOException.
 */
package com.solvafen.beatbox.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solvafen.beatbox.TestFiles;
import com.solvafen.beatbox.device.audio.sound.CheapSoundFile;
import com.solvafen.beatbox.device.audio.wav.WavEncoder;
import com.solvafen.beatbox.device.media.sound.WavWriter;
import com.solvafen.beatbox.media.audio.soundfile.FrameConverter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

/** Reading WAV files into frames and gains, and writing ranges of them out (the editor's cut, the merge). */
public class SoundFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** 2.5 frames of stereo: frame f holds left (f+1)*1000 and right -(f+1)*500, one peak each channel. */
    private static byte[] pcm() {
        // 2560 stereo sample frames at 4 bytes each make 10240 bytes. The index i / 1024 puts them
        // in frames 0, 1 and 2, and the last frame holds only 512.
        ByteBuffer pcm = ByteBuffer.allocate(2560 * 4).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 2560; i++) {
            int f = i / 1024;
            // One spike per frame at offset 7, against a background of 10 and -10.
            boolean peak = i % 1024 == 7;
            pcm.putShort((short) (peak ? (f + 1) * 1000 : 10)).putShort((short) (peak ? -(f + 1) * 500 : -10));
        }
        return pcm.array();
    }

    private File wav(String name, byte[] pcm) throws IOException {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The header takes the count of stereo sample frames: bytes / 4.
            out.write(WavEncoder.createHeader(44100, 2, pcm.length / 4));
            out.write(pcm);
        }
        return file;
    }

    @Test
    public void framesAndGainsFollowTheSamplesAndRangesAreCutExactly() throws IOException {
        byte[] pcm = pcm();
        CheapSoundFile sound = CheapSoundFile.create(wav("in.wav", pcm).getPath());
        assertEquals(44100, sound.getSampleRate());
        // 2560 / 1024 = 2.5, and the partial last frame counts, giving 3.
        assertEquals(3, sound.getNumFrames());
        // The expected gains match the square root of the mean of both channels' absolute peaks.
        // For frame 0 that is (1000 + 500) / 2 = 750.
        assertArrayEquals(new int[]{(int) Math.sqrt(750), (int) Math.sqrt(1500), (int) Math.sqrt(2250)}, sound.getFrameGains());
        // One frame's duration in seconds maps back to frame index 1.
        int frame = FrameConverter.secondsToFrames(1024 / 44100.0, 44100, sound.getSamplesPerFrame());
        assertEquals(1, frame);

        File kept = folder.newFile("kept.wav");
        sound.saveRange(kept, frame, 1);
        // Frame 1 alone is sample frames 1024..2047, which is bytes 4096 to 8192.
        assertArrayEquals(Arrays.copyOfRange(pcm, 4096, 8192), TestFiles.wavData(kept));
        assertArrayEquals(new int[]{(int) Math.sqrt(1500)}, CheapSoundFile.create(kept.getPath()).getFrameGains());

        File cut = folder.newFile("cut.wav");
        sound.saveExcluding(cut, frame, frame, 2, 3 - 2);
        // The expected output is frame 0 (bytes 0..4096) followed by the final 512-sample frame
        // (bytes 8192..10240), so frame 1 is dropped.
        byte[] expected = Arrays.copyOf(pcm, 4096 + 2048);
        System.arraycopy(pcm, 8192, expected, 4096, 2048);
        assertArrayEquals(expected, TestFiles.wavData(cut));
        CheapSoundFile rest = CheapSoundFile.create(cut.getPath());
        assertArrayEquals(new int[]{(int) Math.sqrt(750), (int) Math.sqrt(2250)}, rest.getFrameGains());
    }

    @Test
    public void wavWriterWritesTheTimeRangeWhereverTheBufferStands() throws IOException {
        byte[] pcm = pcm();
        ByteBuffer buffer = ByteBuffer.allocate(pcm.length);
        // After put the buffer's position sits at its end. The expected output still starts at
        // byte 0, so the writer does not read from the current position.
        buffer.put(pcm);
        File out = folder.newFile("mix.wav");
        // The range from 0 to 2048 / 44100 seconds is the first 2048 sample frames, which is 8192
        // bytes or two full frames.
        new WavWriter(buffer, "wav", pcm.length, 320, 44100, 2, pcm.length / 4).write(out, 0, 2048 / 44100f, null);
        assertArrayEquals(Arrays.copyOf(pcm, 2048 * 4), TestFiles.wavData(out));
        assertEquals(2, CheapSoundFile.create(out.getPath()).getNumFrames());
    }

    @Test(expected = IOException.class)
    public void aFileThatIsNotWavIsRefused() throws IOException {
        File text = folder.newFile("notes.wav");
        Files.write(text.toPath(), "not a sound at all, just text".getBytes());
        CheapSoundFile.create(text.getPath());
    }
}
