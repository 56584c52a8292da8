package com.solvafen.beatbox.common.listener.impl;

import com.solvafen.beatbox.common.listener.callback.TrackListener;
import com.solvafen.beatbox.device.track.Track;

/**
 * TrackListener with an empty body for every callback. A subclass can override only the events it
 * cares about, and an instance can stand in where a listener is required but none is wanted.
 */
public class NoOpTrackListener implements TrackListener {
    @Override
    public void onTrackAdded(Track track) {

    }

    @Override
    public void onClear() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onTrackPlayed(Track track) {

    }

    @Override
    public void onTrackPaused(Track track) {

    }


    @Override
    public void onTrackStopped(Track track) {

    }

    @Override
    public void onTrackMuted(Track track) {

    }

    @Override
    public void onTrackSoloed(Track track) {

    }

    @Override
    public void onTrackRemoved(Track track) {

    }

    @Override
    public void onTrackRenamed(Track track) {

    }
}
