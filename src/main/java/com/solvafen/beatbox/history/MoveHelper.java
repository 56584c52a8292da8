/*
 * Keeps an undo/redo history of the sample lists of a fixed list of tracks. saveState copies every
 * track's samples as a new step, and undo, redo and reset copy a stored step back into the tracks.
 * The constructor saves the first step, so undo never goes below the starting state.
 */
package com.solvafen.beatbox.history;

import com.solvafen.beatbox.device.track.Track;
import com.solvafen.beatbox.device.track.TrackSample;

import java.util.ArrayList;
import java.util.List;

// Undo / redo while tracks are moved in time: the samples of the given tracks after each move
public class MoveHelper {
    private final List<Track> tracks;
    private final List<List<List<TrackSample>>> states = new ArrayList<>();
    /**
     * This is -1 only before the constructor's first save.
     */
    private int current = -1;

    public MoveHelper(List<Track> tracks) {
        this.tracks = tracks;
        saveState();
    }

    public void saveState() {
        // Saving after an undo drops the steps that redo could have reached.
        while (states.size() > current + 1) {
            states.remove(states.size() - 1);
        }
        List<List<TrackSample>> state = new ArrayList<>();
        for (Track track : tracks) {
            state.add(track.copySamples());
        }
        states.add(state);
        current = states.size() - 1;
    }

    public boolean canUndo() {
        return current > 0;
    }

    public boolean canRedo() {
        return current < states.size() - 1;
    }

    public boolean undo() {
        if (!canUndo()) {
            return false;
        }
        restore(--current);
        return true;
    }

    public boolean redo() {
        if (!canRedo()) {
            return false;
        }
        restore(++current);
        return true;
    }

    // Back to the samples the tracks had when the helper was made
    public void reset() {
        // Later steps stay, so redo still works after a reset.
        current = 0;
        restore(0);
    }

    private void restore(int index) {
        List<List<TrackSample>> state = states.get(index);
        for (int i = 0; i < tracks.size(); i++) {
            // The samples are copied again so that later edits leave the stored step unchanged.
            List<TrackSample> samples = new ArrayList<>();
            for (TrackSample sample : state.get(i)) {
                samples.add(new TrackSample(sample));
            }
            tracks.get(i).setSamples(samples);
        }
    }
}
