package com.solvafen.beatbox.history;

import com.solvafen.beatbox.device.track.Track;

import java.util.List;

// Undo / redo while the samples of a track are arranged in loop mode; all the tracks are kept, since in a
// drum loop every track follows the loop's length
public final class LoopHistoryHelper extends MoveHelper {
    public LoopHistoryHelper(List<Track> tracks) {
        super(tracks);
    }
}
