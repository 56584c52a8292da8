/*
 * Reacts to player events raised while the cut bar is in use, working on the editor's binding and
 * view model through the static accessors on EditorUiController. When the cut mask changes, the
 * drag-all container is hidden for an OUTSIDE mask and shown for any other. On start, the selected
 * track is silenced, the play button and toolbar are switched to playback mode, and playback is
 * positioned. On stop, the selected track's cut duration is shown again. Each handler reads the
 * selected track index afresh, so it acts on whichever track is selected when the event arrives.
 */
package com.solvafen.beatbox.pagesredesign.editor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvafen.beatbox.common.listener.callback.PlayerListener;
import com.solvafen.beatbox.device.track.TrackPlayer;
import com.solvafen.beatbox.player.MultiTrackPlayer;
import com.solvafen.beatbox.trackview.WaveformView;
import com.solvafen.beatbox.audio.ViewFader;
import com.solvafen.beatbox.view.custom.TracksLayout;

public final class EditorCutBarListener implements PlayerListener {
    final TracksLayout tracksLayout;
    final EditorUiController editor;

    EditorCutBarListener(TracksLayout tracksLayout, EditorUiController editorController) {
        this.tracksLayout = tracksLayout;
        this.editor = editorController;
    }

    @Override
    public void onStateChanged(WaveformView.CutMaskType cutMaskType) {
        LinearLayout linearLayout = EditorUiController.getBinding(this.editor).cutBar.dragAllMaskContainer;
        linearLayout.setVisibility(cutMaskType == WaveformView.CutMaskType.OUTSIDE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStart() {
        int editingPos = EditorUiController.getViewModel(this.editor).getEditorToolsManager().getSelectedTrackIndex();
        // A negative index means no selection; silencing is skipped then, and also when the index
        // is not below the track count.
        if (editingPos >= 0 && editingPos < EditorUiController.getViewModel(this.editor).getTracksCount()) {
            EditorUiController.getViewModel(this.editor).getMusicTrackWrapperList().get(editingPos).setSilent(true);
        }
        ImageView imageView = EditorUiController.getBinding(this.editor).playStopBtnImage;
        imageView.setActivated(false);
        EditorUiController.getViewModel(this.editor).getUiInteractionsManager().updateToolbarState(false, false);
        EditorUiController.getViewModel(this.editor).getUiInteractionsManager().showPlaybackMode();
        // This negates "list empty, index negative, or index at or past the end", so only a valid
        // selection seeks into its track and every other case seeks to 0.
        if (!(EditorUiController.getViewModel(this.editor).getMusicTrackWrapperList().isEmpty() || editingPos < 0 || EditorUiController.getViewModel(this.editor).getMusicTrackWrapperList().size() <= editingPos)) {
            MultiTrackPlayer multiTrackPlayer = EditorUiController.getViewModel(this.editor).getMultiTrackPlayer();
            // With no multi-track player no seek happens, but the marker buttons and layout below
            // are still updated.
            if (multiTrackPlayer != null) {
                TrackPlayer wrapper = EditorUiController.getViewModel(this.editor).getMusicTrackWrapperList().get(editingPos);
                // The seek target is the wrapper's inside length plus the track's first sample
                // start time, e.g. 500 + 1000 = 1500.
                multiTrackPlayer.seekTo(wrapper.getInsideLength() + wrapper.track.getFirstSampleStartTime(), true);
            }
        } else {
            MultiTrackPlayer multiTrackPlayer2 = EditorUiController.getViewModel(this.editor).getMultiTrackPlayer();
            if (multiTrackPlayer2 != null) {
                multiTrackPlayer2.seekTo(0, true);
            }
        }
        ViewFader.instance.setShown(EditorUiController.getBinding(this.editor).cutBar.setMarkerButtonsContainer, true);
        this.tracksLayout.layoutTrackAt(0);
    }

    @Override
    public void onStop() {
        int editingPos = EditorUiController.getViewModel(this.editor).getEditorToolsManager().getSelectedTrackIndex();
        // Here the bound is the wrapper list size, whereas onStart checks against getTracksCount;
        // an out-of-range or negative index shows nothing.
        if (editingPos >= 0 && editingPos < EditorUiController.getViewModel(this.editor).getMusicTrackWrapperList().size()) {
            EditorUiController editorController = this.editor;
            editorController.showCutDuration(EditorUiController.getViewModel(editorController).getMusicTrackWrapperList().get(editingPos));
        }
    }
}
