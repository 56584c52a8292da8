/*
 * Mixes two tracks into a third on a background thread and reports the outcome on the main thread.
 * The caller passes three tracks in order: the two sources, then the target that receives the mix.
 * The track whose first sample starts earlier is rendered and copied into a buffer covering the
 * combined length. The other track is then mixed into that buffer natively at the byte offset of
 * its later start. The result is written as WAV to the target's content file and copied to its
 * edited file, and the target's frame data, duration and start offset are then refreshed from it.
 */
package com.solvafen.beatbox.render;

import android.os.AsyncTask;

import com.solvafen.beatbox.device.audio.sound.CheapSoundFile;
import com.solvafen.beatbox.device.media.sound.WavWriter;
import com.solvafen.beatbox.device.track.Track;
import com.solvafen.beatbox.nativeclasses.MixUtilNative;
import com.solvafen.beatbox.audio.FileUtils;
import com.solvafen.beatbox.audio2.AudioUtils;
import com.solvafen.beatbox.timeline.AudioMath;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MixTask extends AsyncTask<Track, Void, Void> {

    private Runnable callback;

    private Runnable failCallback;

    /**
     * Written on the background thread and read in onPostExecute; AsyncTask makes background work
     * visible to the main thread.
     */
    private boolean failed;

    @Override
    protected Void doInBackground(Track... tracks) {
        Track track1 = tracks[0];
        Track track2 = tracks[1];
        Track mixedTrack = tracks[2];
        final int startOffset = Math.min(track1.getFirstSampleStartTime(), track2.getFirstSampleStartTime());

        // Example: first-sample starts of 200 ms and 500 ms with lengths 4000 and 3000 give a
        // startOffset of 200 and a length of 3800 ms.
        final int length = Math.max(track1.getLength(), track2.getLength()) - startOffset;

        // Ties go to track1, so when both tracks start together the mix offset below is zero.
        Track delayedTrack = track1.getFirstSampleStartTime() <= track2.getFirstSampleStartTime() ? track1 : track2;
        Track aheadTrack = delayedTrack == track1 ? track2 : track1;

        // The flag passed here is true unless this track is merged while the other is not.
        byte[] delayedSamples = AudioUtils.mixTracks(
            delayedTrack,
            !delayedTrack.isMerged() || aheadTrack.isMerged(),
            false);

        byte[] aheadSamples = AudioUtils.mixTracks(
            aheadTrack,
            !aheadTrack.isMerged() || delayedTrack.isMerged(),
            false);

        // The earlier track is copied as is; the later one is mixed in at its start offset.
        final int bytesCount = AudioMath.msToBytes(length);
        byte[] mixed = new byte[bytesCount];
        System.arraycopy(delayedSamples, 0, mixed, 0, delayedSamples.length);

        MixUtilNative.setCanceled(false);
        MixUtilNative.mixArrays(
            AudioMath.msToBytes(
                aheadTrack.getFirstSampleStartTime() - delayedTrack.getFirstSampleStartTime()),
            mixed,
            mixed.length,
            aheadSamples,
            aheadSamples.length);

        ByteBuffer buffer = ByteBuffer.allocate(bytesCount);
        buffer.put(mixed);
        WavWriter wavWriter = new WavWriter(buffer, "wav", bytesCount, 2 * 160, 44100, 2, bytesCount / 4);

        try {
            // Writes length / 1000 seconds, which is 3.8 in the example.
            wavWriter.write(mixedTrack.getContentFile(), 0, length / 1000.0f, null);
            FileUtils.INSTANCE.copyFile(mixedTrack.getContentFile(), mixedTrack.getEditedFile());

            CheapSoundFile cheapSoundFile = CheapSoundFile.create(mixedTrack.getContentFile().getPath());
            // If the file cannot be parsed, the frame count and gains keep their old values.
            if (cheapSoundFile != null) {
                mixedTrack.setAudioFramesCount(cheapSoundFile.getNumFrames());
                mixedTrack.setAudioGains(cheapSoundFile.getFrameGains());
            }

            mixedTrack.setDuration(AudioUtils.estimateDurationMs(mixedTrack.getEditedFile()), true);
            mixedTrack.setStartOffset(Math.min(track1.getFirstSampleStartTime(), track2.getFirstSampleStartTime()));

        } catch (IOException e) {
            failed = true;
            e.printStackTrace();
        }


        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs on the main thread, and a callback that was never set is skipped.
        Runnable action = failed ? failCallback : callback;
        if (action != null) {
            action.run();
        }
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void setFailCallback(Runnable failCallback) {
        this.failCallback = failCallback;
    }
}
