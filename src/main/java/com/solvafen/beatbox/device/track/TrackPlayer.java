/*
 * Wraps one Track for playback, holding a lazily created player.TrackPlayer engine and a set of
 * playback and UI state flags. start2 builds the engine once from the edited file's sample rate
 * and channel count. play prepares the audio and starts it, seekTo pauses, seeks and plays again,
 * and release stops the engine, frees it and sets it to null so a later start2 can build a new
 * one. Most flags are stored and returned here without being acted on by this class.
 */
package com.solvafen.beatbox.device.track;

import android.media.AudioTrack;

import com.solvafen.beatbox.trackview.WaveformView;
import com.solvafen.beatbox.audio2.AudioUtils;
import com.solvafen.beatbox.audio2.ChannelMode;

public class TrackPlayer {
    /**
     * Starts as INSIDE, and getInsideLength reports the loop length only while the zone is INSIDE.
     */
    private WaveformView.CutMaskType zone = WaveformView.CutMaskType.INSIDE;
    public Track track;
    private boolean reversed;
    private boolean crossfade;
    private boolean silent;
    private boolean muted;
    boolean allowed = true;
    private boolean started;
    private boolean waiting;
    private boolean stopping;
    private boolean loaded;
    private boolean ended;
    private boolean looping;
    private boolean seekable;
    private boolean ready;
    private boolean repeat;
    private boolean fadingOut;
    public boolean finished;
    private boolean selected;
    private int frameOffset;
    private int loopLength;
    public int cutLength;
    private int loopCount;
    /**
     * Null until start2 runs and null again after release, so every engine call except the one in
     * setPlaybackListener checks for null first.
     */
    private com.solvafen.beatbox.player.TrackPlayer player;
    private AudioTrack.OnPlaybackPositionUpdateListener playbackListener;

    public TrackPlayer(Track track) {
        this.track = track;
    }

    /**
     * The flags follow a fixed pattern: play sets stopping and clears loaded, pause does the
     * opposite, and release clears both.
     */
    private void pause() {
        setStopping(false);
        setLoaded(true);

        if (player != null) {
            player.pause();
        }
    }

    public void release() {
        setStopping(false);
        setLoaded(false);

        if (player != null) {
            player.stop();
            player.releaseResources();
            player = null;
        }
    }

    /**
     * Collapses the track's samples to one sample and marks this player as waiting and finished.
     * No method in this class clears finished again.
     */
    public void reset() {
        track.resetToEmpty();

        setWaiting(true);
        markFinished();
    }

    /**
     * The offset is in frames. Pausing first means the engine seeks while stopped, and play then
     * restarts from the new position.
     */
    public void seekTo(final int offset) {
        pause();
        if (player != null) player.seekFrames(offset);
        play();
    }

    public void seekPlayback(final int offset) {
        if (player != null) player.seekFrames(offset);
    }

    public void setFrameOffset(int frameOffset) {
        this.frameOffset = frameOffset;
    }

    public void setZone(WaveformView.CutMaskType zone) {
        this.zone = zone;
    }

    public void setLoopLength(int loopLength) {
        this.loopLength = loopLength;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setCrossfade(boolean crossfade) {
        this.crossfade = crossfade;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public void markFinished() {
        this.finished = true;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setFadingOut(boolean fadingOut) {
        this.fadingOut = fadingOut;
    }

    /**
     * The engine must already exist, so call start2 first, because the listener is passed straight
     * to it.
     */
    public void setPlaybackListener(AudioTrack.OnPlaybackPositionUpdateListener listener) {
        this.playbackListener = listener;
        this.player.setPositionListener(listener);
    }

    public AudioTrack.OnPlaybackPositionUpdateListener getPlaybackListener() {
        return this.playbackListener;
    }

    public void setStopping(boolean stopping) {
        this.stopping = stopping;
    }

    /**
     * Turning looping off also resets the loop count to 0.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (!looping) {
            this.loopCount = 0;
        }
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void onUpdate(boolean firstRun) {

    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    /**
     * Does nothing when an engine already exists, so repeated calls reuse it. The sample rate and
     * channel count are both read from the edited file's path, and the pause argument goes to the
     * engine's constructor.
     */
    public void start2(boolean pause) {
        if (player == null) {
            player = new com.solvafen.beatbox.player.TrackPlayer(
                    track, AudioUtils.getSampleRate(track.getEditedFile().getPath()),
                    ChannelMode.companion.fromCount(AudioUtils.getChannelCount(track.getEditedFile().getPath())),
                    pause
            );
            player.start();
        }
    }

    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }

    public int getFrameOffset() {
        return frameOffset;
    }

    /**
     * release already clears both flags. After it finishes, the method asks the runtime for a
     * garbage collection.
     */
    public void releaseAndCollect() {
        setStopping(false);
        setLoaded(false);
        release();
        System.gc();
    }

    public WaveformView.CutMaskType getZone() {
        return this.zone;
    }

    public WaveformView.CutMaskType getCurrentZone() {
        return this.zone;
    }

    public int getInsideLength() {
        return this.zone == WaveformView.CutMaskType.INSIDE ? this.loopLength : 0;
    }

    public int getLoopLength() {
        return this.loopLength;
    }

    public boolean isCrossfade() {
        return this.crossfade;
    }

    public int getLoopCount() {
        return this.loopCount;
    }

    public com.solvafen.beatbox.player.TrackPlayer getPlayer() {
        return this.player;
    }

    public boolean isAllowed() {
        return this.allowed;
    }

    public boolean isStarted() {
        return this.started;
    }

    public boolean isMuted() {
        return this.muted;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isReversed() {
        return this.reversed;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public boolean isRepeat() {
        return this.repeat;
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean isEnded() {
        return this.ended;
    }

    public boolean isSilent() {
        return this.silent;
    }

    public boolean isFadingOut() {
        return this.fadingOut;
    }

    public boolean isStopping() {
        return this.stopping;
    }

    public boolean isLooping() {
        return this.looping;
    }

    public boolean isWaiting() {
        return this.waiting;
    }

    public boolean isSeekable() {
        return this.seekable;
    }

    /**
     * The flags are updated even when there is no engine, so isStopping can report true before
     * start2 has run.
     */
    public void play() {
        if (this.player != null) {
            this.player.prepareAudio();
            this.player.startPlayback();
        }
        this.setStopping(true);
        this.setLoaded(false);
    }
}
