/*
 * Listener for track list events: tracks added, removed, renamed, played, paused, stopped, muted
 * or soloed, plus a clear of the list and a start of playback.
 */
package com.solvafen.beatbox.common.listener.callback;

import com.solvafen.beatbox.device.track.Track;

public interface TrackListener {
    void onTrackAdded(Track track);
    void onClear();
    void onStart();

    void onTrackPlayed(Track track);
    void onTrackPaused(Track track);
    void onTrackStopped(Track track);
    void onTrackMuted(Track track);
    void onTrackSoloed(Track track);
    void onTrackRemoved(Track track);

    void onTrackRenamed(Track sample);
}
