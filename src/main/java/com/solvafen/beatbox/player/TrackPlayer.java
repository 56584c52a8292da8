/*
 * prepareAudio builds the AudioTrack once. startPlayback starts it, along with a feeder thread
 * that reads the WAV from the byte offset of startMs and writes it into the track until the file
 * ends or feeding is cleared. startMs is the shared position: seekFrames sets it, pause stores the
 * current position in it, and getPosition adds the played frames to it. stop and pause end the
 * feeder and stop the track but keep it for reuse, while releaseResources frees it so the next
 * startPlayback builds a new one.
 */
package com.solvafen.beatbox.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.solvafen.beatbox.audio2.ChannelMode;
import com.solvafen.beatbox.device.track.Track;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Plays one track's edited WAV file (16-bit PCM) through a streaming AudioTrack from a position in ms,
 * as the editor's cut and loop previews. A feeder thread writes the PCM while playback runs.
 */
public class TrackPlayer {
    private static final int HEADER_BYTES = 44;

    private final Track track;
    private final int sampleRate;
    private final int channels;
    private final boolean startPaused;
    private AudioTrack audioTrack;
    private AudioTrack.OnPlaybackPositionUpdateListener positionListener;
    private Thread feeder;
    private volatile boolean feeding;
    private volatile int startMs;

    public TrackPlayer(Track track, int sampleRate, ChannelMode channelMode, boolean startPaused) {
        this.track = track;
        // A non-positive rate falls back to 44100 Hz, so the ms arithmetic in feed and getPosition
        // never divides by zero.
        this.sampleRate = sampleRate > 0 ? sampleRate : 44100;
        this.channels = channelMode.getChannelCount();
        this.startPaused = startPaused;
    }

    /** Sets the player up; unless it was made paused, playback starts from the current position. */
    public void start() {
        prepareAudio();
        if (!startPaused) {
            startPlayback();
        }
    }

    public synchronized void prepareAudio() {
        if (audioTrack != null) {
            return;
        }
        int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        // Never below 4096 bytes, even where the platform minimum is smaller.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT), 4096);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        // The position listener fires every tenth of a second: 4410 frames at 44100 Hz.
        audioTrack.setPositionNotificationPeriod(sampleRate / 10);
        // A listener given before the track existed is attached here.
        audioTrack.setPlaybackPositionUpdateListener(positionListener);
    }

    public synchronized void startPlayback() {
        prepareAudio();
        // An earlier feeder is told to stop and waited for (up to 500 ms) before a new one starts
        // writing.
        stopFeeding();
        final AudioTrack output = audioTrack;
        final int fromMs = startMs;
        feeding = true;
        feeder = new Thread(() -> feed(output, fromMs), "TrackPlayer");
        output.play();
        feeder.start();
    }

    private void feed(AudioTrack output, int fromMs) {
        int frameBytes = 2 * channels;
        // The header is taken as exactly 44 bytes; at 44100 Hz stereo, 1500 ms gives 44 + 1500 *
        // 44100 / 1000 * 4 = 264644.
        long offset = HEADER_BYTES + (long) fromMs * sampleRate / 1000 * frameBytes;
        byte[] buffer = new byte[8192];
        try (RandomAccessFile in = new RandomAccessFile(track.getEditedFile(), "r")) {
            in.seek(offset);
            int read;
            while (feeding && (read = in.read(buffer)) > 0) {
                // Only whole frames are written: in stereo a read of 8191 bytes writes 8188, and
                // the last 3 bytes are dropped.
                output.write(buffer, 0, read - read % frameBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopFeeding() {
        feeding = false;
        Thread running = feeder;
        // Skips the join when the feeder itself calls this, since it would wait on its own end.
        if (running != null && running != Thread.currentThread()) {
            try {
                running.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        feeder = null;
    }

    /** Halts playback where it is; startPlayback goes on from there. */
    public synchronized void pause() {
        // Taken before stop, because stop clears feeding and getPosition would then return the old
        // startMs.
        int position = (int) getPosition();
        stop();
        startMs = position;
    }

    public synchronized void stop() {
        stopFeeding();
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.pause();
            // Drops audio written but not yet played, so the next start does not begin with stale
            // sound.
            audioTrack.flush();
            audioTrack.stop();
        }
    }

    public synchronized void releaseResources() {
        stopFeeding();
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }

    /** Moves the start of playback to ms (the next startPlayback plays from there). */
    public void seekFrames(int ms) {
        startMs = Math.max(0, ms);
    }

    /** The position played, in ms of the track's file. */
    public long getPosition() {
        AudioTrack output = audioTrack;
        if (output == null || !feeding) {
            return startMs;
        }
        // The head counts frames since play; 22050 frames at 44100 Hz add 500 ms to startMs.
        return startMs + output.getPlaybackHeadPosition() * 1000L / sampleRate;
    }

    public void setPositionListener(AudioTrack.OnPlaybackPositionUpdateListener listener) {
        this.positionListener = listener;
        if (audioTrack != null) {
            audioTrack.setPlaybackPositionUpdateListener(listener);
        }
    }
}
