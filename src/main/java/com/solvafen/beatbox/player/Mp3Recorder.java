/*
 * start launches a background thread that owns the AudioRecord, the LAME encoder and the output
 * stream until the recording flag is cleared or a read or write fails. pause and resume only flip
 * a flag the loop checks, so the microphone keeps being read while paused. stop clears the flag
 * and stores a callback, which the thread posts to the main thread after flushing LAME and
 * releasing everything. A failure while still recording also posts listener.onComplete.
 */
package com.solvafen.beatbox.player;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.naman14.androidlame.AndroidLame;
import com.solvafen.beatbox.audio2.AudioUtils;
import com.solvafen.beatbox.audio2.ChannelMode;
import com.solvafen.beatbox.audio2.Mp3Bitrate;
import com.solvafen.beatbox.audio2.SampleRate;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone (mono, 16-bit) with AudioRecord and encodes it to an MP3 file with LAME as it goes.
 * Pausing keeps the file open and drops what the microphone hears until resume.
 */
public class Mp3Recorder {
    public interface Listener {
        /** The recording ended by itself (the microphone or the file failed). */
        void onComplete();
    }

    private final String path;
    private final SampleRate sampleRate;
    private final Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean recording;
    private volatile boolean paused;
    /**
     * Set by stop; the recording thread posts it once the file is finished.
     */
    private volatile Runnable onStopped;

    public Mp3Recorder(Context context, String path, SampleRate sampleRate, Listener listener) {
        this.path = path;
        this.sampleRate = sampleRate;
        this.listener = listener;
    }

    public void start() {
        recording = true;
        new Thread(this::record, "Mp3Recorder").start();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Ends the recording; onStopped runs on the main thread once the MP3 file is complete. */
    public synchronized void stop(Runnable onStopped) {
        this.onStopped = onStopped;
        // The thread has already ended or was never started, so no one else would run the
        // callback.
        if (!recording) {
            post(onStopped);
            return;
        }
        recording = false;
    }

    private void record() {
        int hz = sampleRate.getHz();
        int minBuffer = AudioRecord.getMinBufferSize(hz, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // At least a fifth of a second of 16-bit mono: at 44100 Hz, 44100 / 5 * 2 = 17640 bytes,
        // or 8820 samples.
        int bufferSize = Math.max(minBuffer, hz / 5 * 2);
        short[] pcm = new short[bufferSize / 2];
        // LAME's worst-case MP3 size is 1.25 times the samples plus 7200 bytes; for 8820 samples
        // that is 18225 bytes.
        byte[] mp3 = new byte[(int) (7200 + pcm.length * 1.25)];
        AndroidLame lame = AudioUtils.getLameEncoder(sampleRate, ChannelMode.MONO, Mp3Bitrate.RATE_128_CBR);
        AudioRecord audioRecord = null;
        boolean failed = false;
        try (FileOutputStream out = new FileOutputStream(path)) {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, hz, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            while (recording) {
                // Reads off the microphone even while paused, and that audio is then dropped
                // below.
                int read = audioRecord.read(pcm, 0, pcm.length);
                if (read < 0) {
                    failed = true;
                    break;
                }
                if (read > 0 && !paused) {
                    // The mono samples go in as both channels; encode returns how many MP3 bytes
                    // it made, which may be zero.
                    out.write(mp3, 0, lame.encode(pcm, pcm, read, mp3));
                }
            }
            // Writes the frames LAME still holds; without it the file would end short.
            out.write(mp3, 0, lame.flush(mp3));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            failed = true;
        } finally {
            if (audioRecord != null) {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                audioRecord.release();
            }
            lame.close();
        }
        // Only a failure while the flag was still set counts as ending by itself; after stop, a
        // failure shows only as the normal stop callback.
        boolean endedBySelf = recording && failed;
        recording = false;
        post(onStopped);
        if (endedBySelf && listener != null) {
            mainHandler.post(listener::onComplete);
        }
    }

    private void post(Runnable action) {
        if (action != null) {
            mainHandler.post(action);
        }
    }
}
