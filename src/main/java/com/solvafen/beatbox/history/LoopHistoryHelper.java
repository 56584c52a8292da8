package com.solvafen.beatbox.history;

import com.solvafen.beatbox.device.track.Track;

import java.util.Collections;

// Undo / redo while the samples of one track are arranged in loop mode
public final class LoopHistoryHelper extends MoveHelper {
    public LoopHistoryHelper(Track track) {
        super(Collections.singletonList(track));
    }
}
