/*
 * Completes a pitch change that TempoPitchSeekBarListener started through the view model's
 * changeTempoAndPitch, reaching the editor, track and player through that listener's fields. Both
 * outcomes re-enable the tempo and pitch seek bars that the listener dimmed and hide the progress
 * it showed.
 */
package com.solvafen.beatbox.pagesredesign.editor;

import com.solvafen.beatbox.common.ResultCallback;
import com.solvafen.beatbox.common.StatusReporter;
import com.solvafen.beatbox.player.MultiTrackPlayer;
import com.solvafen.beatbox.analytics.Analytics;
import com.solvafen.beatbox.audio.ViewFader;

final class PitchApplyCallback implements ResultCallback<Boolean> {
    final TempoPitchSeekBarListener listener;

    PitchApplyCallback(TempoPitchSeekBarListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Boolean success) {
        ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.listener.editor).tempoBar.tempoSeekBar, true);
        ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.listener.editor).tempoBar.pitchSeekBar, true);
        // The Boolean result is not read; on success the tempo is recalculated, then the player is
        // marked finished and the multi-track lengths and playback duration are refreshed.
        this.listener.musicTrack.recalculateTempo(true);
        EditorUiController.getViewModel(this.listener.editor).hideProgress();
        this.listener.player.markFinished();
        MultiTrackPlayer multiTrackPlayer = EditorUiController.getViewModel(this.listener.editor).getMultiTrackPlayer();
        if (multiTrackPlayer != null) {
            multiTrackPlayer.recalculateLengths();
        }
        this.listener.editor.updatePlaybackDuration();
        // The analytics event for a pitch change is logged only here, after success, unlike the
        // tempo event, which the listener logs when the drag ends.
        Analytics.getInstance(EditorUiController.getActivity(this.listener.editor)).logEventWithEditorTool("event_tempo_mode_change_pitch", EditorUiController.getViewModel(this.listener.editor).getOpenAs());
    }

    @Override
    public void onError(String message) {
        ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.listener.editor).tempoBar.tempoSeekBar, true);
        ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.listener.editor).tempoBar.pitchSeekBar, true);
        EditorUiController.getViewModel(this.listener.editor).hideProgress();
        // On failure the track and player are left unchanged and only the message is reported.
        StatusReporter.report(this, message);
    }
}
