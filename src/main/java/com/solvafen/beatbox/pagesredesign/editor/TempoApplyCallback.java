/*
 * Completes a tempo change that TempoPitchSeekBarListener started, using that listener's editor,
 * track and player. On success it re-enables the seek bars, re-estimates the track's duration from
 * the edited WAV, resets the player's loop length and frame offset from it, then re-lays out the
 * tracks and refreshes lengths and playback duration. On error it restores the controls and marks
 * the player finished.
 */
package com.solvafen.beatbox.pagesredesign.editor;

import com.solvafen.beatbox.common.ResultCallback;
import com.solvafen.beatbox.common.StatusReporter;
import com.solvafen.beatbox.player.MultiTrackPlayer;
import com.solvafen.beatbox.audio2.AudioUtils;
import com.solvafen.beatbox.audio.ViewFader;
import com.solvafen.beatbox.view.custom.TracksLayout;

final class TempoApplyCallback implements ResultCallback<Boolean> {
    final TempoPitchSeekBarListener listener;

    TempoApplyCallback(TempoPitchSeekBarListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Boolean success) {
        ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.listener.editor).tempoBar.tempoSeekBar, true);
        ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.listener.editor).tempoBar.pitchSeekBar, true);
        // Duration must be set before recalculateTempo and before the frame offset below reads
        // getDuration(), since a tempo change alters the audio's length.
        this.listener.musicTrack.setDuration(AudioUtils.estimateDurationMs(this.listener.musicTrack.getEditedMusicWav()), false);
        this.listener.musicTrack.recalculateTempo(true);
        EditorUiController.getViewModel(this.listener.editor).hideProgress();
        // The loop length is cleared to 0 and the frame offset takes the new duration, both before
        // markFinished.
        this.listener.player.setLoopLength(0);
        this.listener.player.setFrameOffset(this.listener.musicTrack.getDuration());
        this.listener.player.markFinished();
        TracksLayout tracksLayout = EditorUiController.getTracksLayout(this.listener.editor);
        // A null tracks layout throws after the controls and player are already updated, so
        // lengths and playback duration are then not refreshed.
        if (tracksLayout != null) {
            tracksLayout.layoutTrackAt(0);
            MultiTrackPlayer multiTrackPlayer = EditorUiController.getViewModel(this.listener.editor).getMultiTrackPlayer();
            if (multiTrackPlayer != null) {
                multiTrackPlayer.recalculateLengths();
            }
            this.listener.editor.updatePlaybackDuration();
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public void onError(String message) {
        StatusReporter.report(this, message);
        ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.listener.editor).tempoBar.tempoSeekBar, true);
        ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.listener.editor).tempoBar.pitchSeekBar, true);
        EditorUiController.getViewModel(this.listener.editor).hideProgress();
        // Unlike the pitch callback, the error path here also marks the player finished.
        this.listener.player.markFinished();
    }
}
