package com.solvafen.beatbox.history;

import com.solvafen.beatbox.device.track.Track;

import java.util.ArrayList;
import java.util.List;

// The editor's tracks as they were after one step (copies, untouched by later edits)
public final class EditorStateSnapshot {
    private final List<Track> tracks = new ArrayList<>();

    public EditorStateSnapshot(List<Track> trackList) {
        for (Track track : trackList) {
            tracks.add(Track.copy(track));
        }
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
