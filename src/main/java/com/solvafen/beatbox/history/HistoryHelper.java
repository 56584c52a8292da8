package com.solvafen.beatbox.history;

import com.solvafen.beatbox.device.track.Track;
import com.solvafen.beatbox.model.local.project.EditorProject;

import java.util.ArrayList;
import java.util.List;

// Undo / redo of the editor: a snapshot of the project's tracks after each step
public final class HistoryHelper {
    private static final int MAX_STEPS = 30;

    private final List<Track> trackList;
    private final List<EditorStateSnapshot> states = new ArrayList<>();
    private int current = -1;

    // the project is the one the tracks belong to; the snapshots stay in memory
    public HistoryHelper(List<Track> trackList, EditorProject project) {
        this.trackList = trackList;
    }

    // Records the tracks as they are now as a new step (action: the kind of edit, as the editor reports it);
    // the steps that could be redone are dropped
    public void goTo(int action) {
        while (states.size() > current + 1) {
            states.remove(states.size() - 1);
        }
        states.add(new EditorStateSnapshot(trackList));
        if (states.size() > MAX_STEPS) {
            states.remove(0);
        }
        current = states.size() - 1;
    }

    public EditorStateSnapshot undo() {
        if (!canUndo()) {
            return null;
        }
        current--;
        return states.get(current);
    }

    public EditorStateSnapshot redo() {
        if (!canRedo()) {
            return null;
        }
        current++;
        return states.get(current);
    }

    public boolean canUndo() {
        return current > 0;
    }

    public boolean canRedo() {
        return current < states.size() - 1;
    }

    public boolean isEmpty() {
        return states.isEmpty();
    }

    public EditorStateSnapshot getCurrentState() {
        return current >= 0 ? states.get(current) : null;
    }
}
