/*
 * Runs the editor's editing sessions on tracks and holds their state in one place. Cut, volume and
 * tempo open through openTool, which keeps a copy of the selected track, and then isolateTrack
 * shows that track alone. Loop and move open through selectTrack and startMoveMode, which create a
 * LoopHistoryHelper or a MoveHelper over the whole track list. applyOrCancelEdit and cancelEdit
 * end the open session through closeToolMode or closeEditing, which clear the flags and the
 * selection. Finished steps go to the toolbar listener as action codes, and the undo/redo buttons
 * go to the session's helper or, outside sessions, to the project-level listener.
 */
package com.solvafen.beatbox.pagesredesign.editor;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.DrumPadPrefs;
import com.solvafen.beatbox.audio.FileUtils;
import com.solvafen.beatbox.binding.EditorBinding;
import com.solvafen.beatbox.device.track.Track;
import com.solvafen.beatbox.device.track.TrackPlayer;
import com.solvafen.beatbox.history.LoopHistoryHelper;
import com.solvafen.beatbox.history.MoveHelper;
import com.solvafen.beatbox.pagesredesign.chooser.AudioChooserActivity;
import com.solvafen.beatbox.player.MultiTrackPlayer;
import com.solvafen.beatbox.trackview.WaveformView;
import com.solvafen.beatbox.view.custom.TracksLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;

// The editor's modes on one selected track: cut, volume and tempo (the track alone on screen, applied or
// cancelled with done / close), loop (arranging the samples of a track) and move (moving tracks in time),
// with their own undo / redo; adding and duplicating tracks.
public final class TrackEditorController {
    // the kinds of step reported to the editor's history
    private static final int ACTION_CUT = 1;
    private static final int ACTION_VOLUME = 2;
    private static final int ACTION_TEMPO = 3;
    private static final int ACTION_LOOP = 4;
    private static final int ACTION_MOVE = 7;
    private static final int ACTION_DUPLICATE = 8;
    private static final int ACTION_TOOL_CLOSED = 9;

    private final EditorActivity activity;
    private final EditorBinding binding;
    private final EditorViewModel viewModel;
    private TracksLayout tracksLayout;
    /**
     * Handles undo/redo when no session is open; while it is null, those presses do nothing.
     */
    private EditorListener undoRedoListener;
    /**
     * Receives the action codes; while it is null, reportAction drops them.
     */
    private EditorActivity.OnEditorActionListener toolbarListener;

    /**
     * openTool, selectTrack and startMoveMode all return early while isToolMode or
     * isEditingLoopOrMove is true, so these start methods open one session at a time.
     */
    private boolean cutMode;
    private boolean volumeMode;
    private boolean tempoMode;
    private boolean loopMode;
    private boolean moveMode;
    /**
     * Indexes both the wrapper list and the track list; it is -1 outside a session.
     */
    private int selectedTrackIndex = -1;
    // the selected track as it was when the tool was opened, for cancelling
    private Track originalTrack;
    /**
     * Created when a loop or move session starts and set to null by closeEditing; undo and redo
     * reach them only behind the loopMode and moveMode checks.
     */
    private LoopHistoryHelper loopHistoryHelper;
    private MoveHelper moveHelper;

    public TrackEditorController(EditorActivity activity, EditorBinding binding) {
        this.activity = activity;
        this.binding = binding;
        this.viewModel = EditorActivity.Companion.provide(activity);
        binding.setEditorState(this);
        // Both buttons serve every mode; the private undo and redo below choose the loop helper,
        // the move helper or the project listener.
        binding.undoBtn.setOnClickListener(v -> undo());
        binding.redoBtn.setOnClickListener(v -> redo());
    }

    public EditorViewModel getViewModel() {
        return viewModel;
    }

    public EditorBinding getBinding() {
        return binding;
    }

    public void setTracksLayout(TracksLayout tracksLayout) {
        this.tracksLayout = tracksLayout;
    }

    public void setUndoRedoListener(EditorListener listener) {
        this.undoRedoListener = listener;
    }

    public void setToolbarListener(EditorActivity.OnEditorActionListener listener) {
        this.toolbarListener = listener;
    }

    public boolean isCutMode() {
        return cutMode;
    }

    public boolean isVolumeMode() {
        return volumeMode;
    }

    public boolean isLoopMode() {
        return loopMode;
    }

    public boolean isMoveMode() {
        return moveMode;
    }

    public boolean isToolMode() {
        return cutMode || volumeMode || tempoMode;
    }

    public boolean isEditingLoopOrMove() {
        return loopMode || moveMode;
    }

    public void setCutMode(boolean cutMode) {
        this.cutMode = cutMode;
    }

    public void setLoopMode(boolean loopMode) {
        this.loopMode = loopMode;
    }

    public void setMoveMode(boolean moveMode) {
        this.moveMode = moveMode;
    }

    public int getSelectedTrackIndex() {
        return selectedTrackIndex;
    }

    public LoopHistoryHelper getLoopHistoryHelper() {
        return loopHistoryHelper;
    }

    // Opens the audio chooser; its answer comes back to the editor as MIXER_TRACK_SOURCE (215)
    public void addTrack() {
        Intent intent = new Intent(activity, AudioChooserActivity.class);
        intent.putExtra("extra_open_for", AudioChooserActivity.OpenForType.MIXER_TRACK_SOURCE);
        intent.putExtra("extra_show_record", true);
        activity.startActivityForResult(intent, AudioChooserActivity.OpenForType.MIXER_TRACK_SOURCE.getCode());
    }

    public void showCutTool(int position) {
        startCutMode(position);
    }

    public void showVolumeTool(int position) {
        startVolumeMode(position);
    }

    public void showTempoTool(int position) {
        startSpeedMode(position);
    }

    public void startCutMode(int position) {
        // This is null when the position is out of range or a session is already open; the mode
        // flag then stays clear.
        TrackPlayer wrapper = openTool(position);
        if (wrapper == null) {
            return;
        }
        cutMode = true;
        // The loop length and the frame offset serve as the cut's start and end in milliseconds,
        // and applyCut reads them back. Starting at 0 and at the full duration, the markers take
        // in the whole track, which applyCut treats as no cut.
        wrapper.setZone(WaveformView.CutMaskType.INSIDE);
        wrapper.setLoopLength(0);
        wrapper.setFrameOffset(wrapper.track.getDurationMs());
        wrapper.setCrossfade(true);
        wrapper.setReady(true);
        binding.cutBar.dragMarkersSwitch.setChecked(false);
        isolateTrack(wrapper, position);
        EditorUiController ui = viewModel.getUiInteractionsManager();
        ui.showCutBar();
        ui.showCutDuration(wrapper);
        if (DrumPadPrefs.shouldShowCutModeHint()) {
            ui.showHint(EditorAction.CUT);
        }
    }

    public void startVolumeMode(int position) {
        TrackPlayer wrapper = openTool(position);
        if (wrapper == null) {
            return;
        }
        volumeMode = true;
        isolateTrack(wrapper, position);
        viewModel.getUiInteractionsManager().bindTrackVolume(position);
        viewModel.getUiInteractionsManager().showVolumeControls();
    }

    public void startSpeedMode(int position) {
        TrackPlayer wrapper = openTool(position);
        if (wrapper == null) {
            return;
        }
        tempoMode = true;
        // the tempo is written into the edited file: a copy of it, so that the history keeps the old one
        Track track = wrapper.track;
        // openTool took originalTrack before this swap, so a cancel restores the track as it was
        // copied then.
        File editedFile = FileUtils.INSTANCE.createEditingFile(viewModel.getEditorProject().getTracksDirectory());
        FileUtils.INSTANCE.copyFile(track.getEditedFile(), editedFile);
        track.setEditedFile(editedFile);
        isolateTrack(wrapper, position);
        viewModel.getUiInteractionsManager().bindTrackTempo(position);
        viewModel.getUiInteractionsManager().showTempoControls();
    }

    // Loop mode on the given track: its samples can be moved, resized and repeated
    public void selectTrack(Track track) {
        // indexOf looks for the track in the list; a track that isn't in it (-1) is ignored, as is
        // any call while a session is open.
        int position = viewModel.getTrackList().indexOf(track);
        if (position < 0 || isToolMode() || isEditingLoopOrMove()) {
            return;
        }
        stopPlayback();
        selectedTrackIndex = position;
        loopMode = true;
        // The helper is given the whole track list, not only the selected track.
        loopHistoryHelper = new LoopHistoryHelper(viewModel.getTrackList());
        TrackPlayer wrapper = viewModel.getMusicTrackWrapperList().get(position);
        wrapper.setReversed(true);
        wrapper.setEnded(true);
        startEditing();
        // Refreshes the undo/redo buttons from the new helper's history.
        viewModel.getUiInteractionsManager().updateUndoRedo(loopHistoryHelper);
        if (DrumPadPrefs.shouldShowLoopModeHint()) {
            viewModel.getUiInteractionsManager().showHint(EditorAction.LOOP);
        }
    }

    // Move mode: the selected tracks (the given one first; a tap selects or deselects more) move together in time
    public void startMoveMode(int position) {
        List<TrackPlayer> wrappers = viewModel.getMusicTrackWrapperList();
        if (position < 0 || position >= wrappers.size() || isToolMode() || isEditingLoopOrMove()) {
            return;
        }
        stopPlayback();
        selectedTrackIndex = position;
        moveMode = true;
        // The muted flag doubles as the move selection: every track is cleared, then the touched
        // one is marked, and getMovedTrackIndices reads the marked ones back.
        for (TrackPlayer wrapper : wrappers) {
            wrapper.setMuted(false);
        }
        wrappers.get(position).setMuted(true);
        // MoveHelper records the starting samples at once, so a cancel can return to them through
        // reset.
        moveHelper = new MoveHelper(viewModel.getTrackList());
        startEditing();
        viewModel.getUiInteractionsManager().updateMoveHistory(moveHelper);
        if (DrumPadPrefs.shouldShowMoveModeHint()) {
            viewModel.getUiInteractionsManager().showHint(EditorAction.MOVE);
        }
    }

    public void toggleMoveSelection(int position) {
        // There is no range check here, so the position must be valid.
        TrackPlayer wrapper = viewModel.getMusicTrackWrapperList().get(position);
        wrapper.setMuted(!wrapper.isMuted());
    }

    public List<Integer> getMovedTrackIndices() {
        // For example, with tracks 0 and 2 marked this returns [0, 2], in list order.
        List<Integer> indices = new ArrayList<>();
        List<TrackPlayer> wrappers = viewModel.getMusicTrackWrapperList();
        for (int i = 0; i < wrappers.size(); i++) {
            if (wrappers.get(i).isMuted()) {
                indices.add(i);
            }
        }
        return indices;
    }

    public void saveMoveState() {
        // Does nothing outside a move session, while moveHelper is null.
        if (moveHelper != null) {
            moveHelper.saveState();
            viewModel.getUiInteractionsManager().updateMoveHistory(moveHelper);
        }
    }

    public void saveLoopState() {
        // Does nothing outside a loop session, while loopHistoryHelper is null.
        if (loopHistoryHelper != null) {
            loopHistoryHelper.saveState();
            viewModel.getUiInteractionsManager().updateUndoRedo(loopHistoryHelper);
        }
    }

    // A copy of the track (its own files) right below it
    public void duplicateTrack(int position) {
        List<TrackPlayer> wrappers = viewModel.getMusicTrackWrapperList();
        if (position < 0 || position >= wrappers.size()) {
            return;
        }
        Track track = wrappers.get(position).track;
        File tracksDir = viewModel.getEditorProject().getTracksDirectory();
        // Both files are copied into new files, so the duplicate and the original don't share
        // files.
        File contentFile = FileUtils.INSTANCE.createSourceFile(tracksDir);
        File editedFile = FileUtils.INSTANCE.createEditingFile(tracksDir);
        FileUtils.INSTANCE.copyFile(track.getContentFile(), contentFile);
        FileUtils.INSTANCE.copyFile(track.getEditedFile(), editedFile);
        // A new random id keeps the copy apart from the original.
        Track copy = Track.copyWithId(track, UUID.randomUUID().toString()).setContentFile(contentFile).setEditedFile(editedFile);
        TrackPlayer wrapper = new TrackPlayer(copy);
        wrapper.setStarted(wrappers.get(position).isStarted());
        // The copy is inserted at the same index in both lists, which keeps wrappers and tracks
        // aligned by index, as selectedTrackIndex and the other methods need.
        wrappers.add(position + 1, wrapper);
        viewModel.getTrackList().add(position + 1, copy);
        tracksLayout.rebuildTrackViews(false);
        reportAction(ACTION_DUPLICATE);
    }

    // Back pressed: an open edit asks first
    public boolean confirmExit() {
        // Returns true when the dialog takes the back press, and false so that the caller handles
        // it.
        if (isToolMode() || isEditingLoopOrMove()) {
            confirmReset();
            return true;
        }
        return false;
    }

    // Close while editing: keep the changes or drop them
    public void confirmReset() {
        // Save applies the open session and discard cancels it; dismissing the dialog leaves the
        // session open.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.save_question)
                .setPositiveButton(R.string.save, (dialog, which) -> applyOrCancelEdit())
                .setNegativeButton(R.string.discard_recording, (dialog, which) -> cancelEdit())
                .show();
    }

    // Done while editing: the edit is applied (a cut that keeps the whole track is just closed)
    public void applyOrCancelEdit() {
        stopPlayback();
        if (cutMode) {
            applyCut();
        } else if (volumeMode || tempoMode) {
            // The action code is chosen before closeToolMode, because closeToolMode clears the
            // flags it is read from.
            int action = volumeMode ? ACTION_VOLUME : ACTION_TEMPO;
            closeToolMode();
            finishSingleTrackOrReport(action);
        } else if (loopMode || moveMode) {
            // The code is chosen before closeEditing for the same reason: closeEditing clears
            // loopMode and moveMode.
            int action = loopMode ? ACTION_LOOP : ACTION_MOVE;
            closeEditing();
            reportAction(action);
        }
    }

    // Whatever is open is closed keeping its changes, and the step goes into the history
    public void closeTool() {
        // With nothing open, closing still records a step as ACTION_TOOL_CLOSED.
        if (isToolMode() || isEditingLoopOrMove()) {
            applyOrCancelEdit();
        } else {
            reportAction(ACTION_TOOL_CLOSED);
        }
    }

    // Leaves cut mode; cancelled: the markers are dropped, else the cut has already been applied
    public void endCutMode(boolean cancelled) {
        // Closes the tool view only while cut mode is open; nothing is written to the track here.
        if (cutMode) {
            closeToolMode();
        }
    }

    private void cancelEdit() {
        stopPlayback();
        // A cut needs no restore, because the track is changed only in applyCut.
        if (cutMode) {
            endCutMode(true);
        } else if (volumeMode || tempoMode) {
            // The restore runs before closeToolMode, because closeToolMode clears
            // selectedTrackIndex and originalTrack, which the restore reads.
            restoreOriginalTrack();
            closeToolMode();
        } else if (loopMode) {
            // Goes back to the first saved state; closeEditing then drops the helper.
            loopHistoryHelper.reset();
            closeEditing();
        } else if (moveMode) {
            moveHelper.reset();
            closeEditing();
        }
        // This runs in every case, including when nothing was open.
        activity.onTracksChanged();
    }

    private void applyCut() {
        final TrackPlayer wrapper = viewModel.getMusicTrackWrapperList().get(selectedTrackIndex);
        final Track track = wrapper.track;
        // These are the cut markers: the loop length is the start and the frame offset is the end,
        // in milliseconds of the edited audio.
        int start = wrapper.getLoopLength();
        int end = wrapper.getFrameOffset();
        // For example, a 30000 ms track with markers at 0 and 30000 in the INSIDE zone keeps
        // everything, so the tool just closes.
        if (wrapper.getZone() == WaveformView.CutMaskType.INSIDE && start <= 0 && end >= track.getDurationMs()) {
            endCutMode(false);
            finishSingleTrackOrReport(ACTION_TOOL_CLOSED);
            return;
        }
        if (viewModel.getOpenAs() == EditorTool.CUTTER) {
            // the cutter returns the cut audio itself
            viewModel.cutAudio(wrapper, file -> {
                activity.finishEditing(true);
                return Unit.INSTANCE;
            });
            return;
        }
        // Progress stays up until the finishing runnable below hides it.
        viewModel.showProgress(activity.getString(R.string.trimming), false);
        File tracksDir = viewModel.getEditorProject().getTracksDirectory();
        File contentFile = FileUtils.INSTANCE.createSourceFile(tracksDir);
        File editedFile = FileUtils.INSTANCE.createEditingFile(tracksDir);
        // the markers are times of the edited audio; the content file is before the tempo change
        float tempo = track.getTempo();
        // For example, at tempo 2 a marker at 1000 ms of the edited audio maps to 2000 ms of the
        // content file; the cast drops any fraction.
        viewModel.cutWithCheapSoundFile(track.getContentFile(), contentFile, (int) (start * tempo), (int) (end * tempo),
                wrapper.getZone(), new TempoPitchApplier(this, contentFile, editedFile, track, () -> {
                    // TempoPitchApplier runs this runnable to finish the step: the progress is
                    // hidden, the views are rebuilt and ACTION_CUT is reported.
                    track.resetToEmpty();
                    wrapper.markFinished();
                    viewModel.hideProgress();
                    tracksLayout.rebuildTrackViews(false);
                    reportAction(ACTION_CUT);
                }));
    }

    private TrackPlayer openTool(int position) {
        List<TrackPlayer> wrappers = viewModel.getMusicTrackWrapperList();
        // The same guard as the other start methods: an out-of-range position or any open session
        // returns null.
        if (position < 0 || position >= wrappers.size() || isToolMode() || isEditingLoopOrMove()) {
            return null;
        }
        stopPlayback();
        selectedTrackIndex = position;
        TrackPlayer wrapper = wrappers.get(position);
        // The copy is taken before any change, for restoreOriginalTrack to use on cancel.
        originalTrack = Track.copy(wrapper.track);
        return wrapper;
    }

    // The track alone on screen while a tool is open
    private void isolateTrack(TrackPlayer wrapper, int position) {
        tracksLayout.setToolMode(true);
        tracksLayout.insertTrack(wrapper, position);
        // The isolated track is laid out at row 0, and the scroll below returns to the top to show
        // it.
        tracksLayout.layoutTrackAt(0);
        EditorUiController ui = viewModel.getUiInteractionsManager();
        ui.setCutMode(false);
        ui.updateContentWidth();
        binding.scrollView.scrollTo(0, 0);
    }

    private void closeToolMode() {
        // The position is kept before selectedTrackIndex is cleared below, because the layout is
        // rebuilt around it.
        int position = selectedTrackIndex;
        TrackPlayer wrapper = viewModel.getMusicTrackWrapperList().get(position);
        EditorUiController ui = viewModel.getUiInteractionsManager();
        // The flags are still set at this point, so the branch can tell which tool is closing;
        // they are cleared only afterwards.
        if (cutMode) {
            wrapper.setCrossfade(false);
            wrapper.setReady(true);
            ui.hideCutBar();
        } else if (volumeMode) {
            ui.hideVolumeBar();
        } else {
            // Tempo mode takes this branch.
            ui.hideTrackControls();
        }
        cutMode = false;
        volumeMode = false;
        tempoMode = false;
        selectedTrackIndex = -1;
        originalTrack = null;
        tracksLayout.setToolMode(false);
        // The full list returns in place of the single isolated track.
        tracksLayout.setTracks(viewModel.getMusicTrackWrapperList(), viewModel.getTrackList(), position);
        tracksLayout.refreshTrackAt(position);
        endEditingChrome();
    }

    private void startEditing() {
        tracksLayout.setEditingMode(true);
        tracksLayout.layoutAllTracks();
        viewModel.getUiInteractionsManager().setCutMode(false);
    }

    private void closeEditing() {
        // Loop cleanup comes first, while loopMode and selectedTrackIndex are still set.
        if (loopMode) {
            TrackPlayer wrapper = viewModel.getMusicTrackWrapperList().get(selectedTrackIndex);
            wrapper.track.setSelectedSampleIndex(-1);
            wrapper.setReversed(false);
            wrapper.setEnded(true);
        }
        // Clears the move selection held in the muted flags.
        for (TrackPlayer wrapper : viewModel.getMusicTrackWrapperList()) {
            wrapper.setMuted(false);
        }
        loopMode = false;
        moveMode = false;
        // Dropping the helpers ends their histories, so the next session starts a new one.
        loopHistoryHelper = null;
        moveHelper = null;
        selectedTrackIndex = -1;
        tracksLayout.setEditingMode(false);
        tracksLayout.layoutAllTracks();
        endEditingChrome();
    }

    private void endEditingChrome() {
        EditorUiController ui = viewModel.getUiInteractionsManager();
        ui.setEditingChrome(false);
        ui.refreshEditorChrome();
        ui.updateContentWidth();
        ui.updateHistoryButtons();
        binding.dragIndicator.setVisibility(android.view.View.GONE);
    }

    private void restoreOriginalTrack() {
        TrackPlayer wrapper = viewModel.getMusicTrackWrapperList().get(selectedTrackIndex);
        // The restored copy replaces the track in both the wrapper and the track list, at the same
        // index.
        Track restored = Track.copy(originalTrack);
        wrapper.track = restored;
        viewModel.getTrackList().set(selectedTrackIndex, restored);
        wrapper.markFinished();
        MultiTrackPlayer player = viewModel.getMultiTrackPlayer();
        // The player may not exist; when it does, it gets the updated list.
        if (player != null) {
            player.setTracks(viewModel.getTrackList());
        }
    }

    // Opened for one tool (cutter, volume, tempo): done there means done with the editor
    private void finishSingleTrackOrReport(int action) {
        // When the editor was opened for a single track, done exports the project instead of
        // recording a history step.
        if (viewModel.isOpenAsSingleTrack()) {
            activity.exportProject(true);
        } else {
            reportAction(action);
        }
    }

    private void reportAction(int action) {
        if (toolbarListener != null) {
            toolbarListener.onEditorAction(action);
        }
    }

    private void stopPlayback() {
        MultiTrackPlayer player = viewModel.getMultiTrackPlayer();
        // Only a player that is playing is stopped, and the UI's playback state is cleared with
        // it.
        if (player != null && player.isPlaying()) {
            player.stopPlayer(false);
            viewModel.getUiInteractionsManager().setPlaybackState(false, false);
        }
    }

    private void undo() {
        // Undo goes to the open session's helper, and the history buttons are refreshed even when
        // nothing was undone.
        if (loopMode) {
            if (loopHistoryHelper.undo()) {
                onSamplesRestored();
            }
            viewModel.getUiInteractionsManager().updateUndoRedo(loopHistoryHelper);
        } else if (moveMode) {
            if (moveHelper.undo()) {
                onSamplesRestored();
            }
            viewModel.getUiInteractionsManager().updateMoveHistory(moveHelper);
        } else if (!isToolMode() && undoRedoListener != null) {
            undoRedoListener.onUndo();
        }
    }

    private void redo() {
        // Works the same way as undo, going forward instead.
        if (loopMode) {
            if (loopHistoryHelper.redo()) {
                onSamplesRestored();
            }
            viewModel.getUiInteractionsManager().updateUndoRedo(loopHistoryHelper);
        } else if (moveMode) {
            if (moveHelper.redo()) {
                onSamplesRestored();
            }
            viewModel.getUiInteractionsManager().updateMoveHistory(moveHelper);
        } else if (!isToolMode() && undoRedoListener != null) {
            undoRedoListener.onRedo();
        }
    }

    private void onSamplesRestored() {
        // After a helper has put samples back, the activity, the track views and the content width
        // are brought up to date.
        activity.onTracksChanged();
        tracksLayout.refreshAllTracks();
        viewModel.getUiInteractionsManager().updateContentWidth();
    }

    /**
     * Undo/redo used when no loop or move session and no tool is open.
     */
    public interface EditorListener {
        void onUndo();

        void onRedo();
    }
}
