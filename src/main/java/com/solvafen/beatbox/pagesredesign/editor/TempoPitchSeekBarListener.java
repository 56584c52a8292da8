/*
 * Handles the tempo and pitch seek bars for one track in the editor. While the user drags, it
 * writes the new pitch or tempo percent into the track and updates the matching count label. When
 * a drag ends, it dims both bars, shows progress and asks the view model to apply the current
 * tempo and pitch to the track's content file and edited WAV, passing itself to PitchApplyCallback
 * or TempoApplyCallback. Those callbacks read this listener's fields to finish the work.
 */
package com.solvafen.beatbox.pagesredesign.editor;

import android.widget.SeekBar;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.common.listener.impl.NoOpSeekBarListener;
import com.solvafen.beatbox.device.track.Track;
import com.solvafen.beatbox.device.track.TrackPlayer;
import com.solvafen.beatbox.player.MultiTrackPlayer;
import com.solvafen.beatbox.analytics.Analytics;
import com.solvafen.beatbox.audio.ViewFader;


public final class TempoPitchSeekBarListener extends NoOpSeekBarListener {
    final EditorUiController editor;
    final Track musicTrack;
    /**
     * Index into the view model's wrapper list, used only when a tempo drag ends, to fade out that
     * track's wrapper.
     */
    final int position;
    final TrackPlayer player;

    TempoPitchSeekBarListener(EditorUiController editorController, Track musicTrack, int position, TrackPlayer player) {
        this.editor = editorController;
        this.musicTrack = musicTrack;
        this.position = position;
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        // Only user drags change the track; programmatic progress updates are ignored.
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.pitch_seek_bar:
                    // seek bar progress is offset so that pitch can go below zero
                    this.musicTrack.setPitch((float) (progress - 20));
                    // Example: progress 25 gives pitch 5 and progress 0 gives -20; the label shows
                    // the same integer.
                    EditorUiController.getBinding(this.editor).tempoBar.pitchCount.setText(String.valueOf(progress - 20));
                    return;
                case R.id.tempo_seek_bar:
                    // tempo is shown and stored as a percentage starting at 50
                    int tempo = progress + 50;
                    // Example: progress 50 gives tempo 100, formatted through the speed_count
                    // string and stored as that percent.
                    EditorUiController.getBinding(this.editor).tempoBar.speedCount.setText(EditorUiController.getActivity(this.editor).getString(R.string.speed_count, tempo));
                    this.musicTrack.setTempoPercent(tempo);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        // Ids other than the two bars start no processing, but the seek to 0 below still runs for
        // them.
        switch (seekBar.getId()) {
            case R.id.pitch_seek_bar:
                // Both bars stay dimmed until the callback's onSuccess or onError re-enables them.
                ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.editor).tempoBar.tempoSeekBar, false);
                ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.editor).tempoBar.pitchSeekBar, false);
                EditorUiController.getViewModel(this.editor).showProgress("", false);
                EditorUiController.getViewModel(this.editor).changeTempoAndPitch(this.musicTrack.getContentFile(), this.musicTrack.getEditedMusicWav(), this.musicTrack.getTempo(), this.musicTrack.getPitch(), new PitchApplyCallback(this));
                break;
            case R.id.tempo_seek_bar:
                // Fetched by position without a bounds check, so position must still be valid in
                // the wrapper list when the drag ends.
                EditorUiController.getViewModel(this.editor).getMusicTrackWrapperList().get(this.position).setFadingOut(true);
                ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.editor).tempoBar.tempoSeekBar, false);
                ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.editor).tempoBar.pitchSeekBar, false);
                EditorUiController.getViewModel(this.editor).showProgress("", false);
                EditorUiController.getViewModel(this.editor).changeTempoAndPitch(this.musicTrack.getContentFile(), this.musicTrack.getEditedMusicWav(), this.musicTrack.getTempo(), this.musicTrack.getPitch(), new TempoApplyCallback(this));
                Analytics.getInstance(EditorUiController.getActivity(this.editor)).logEventWithEditorTool("event_tempo_mode_change_tempo", EditorUiController.getViewModel(this.editor).getOpenAs());
                break;
        }
        // The seek to 0 is issued right after changeTempoAndPitch is called, independently of the
        // callback's outcome.
        MultiTrackPlayer multiTrackPlayer = EditorUiController.getViewModel(this.editor).getMultiTrackPlayer();
        if (multiTrackPlayer != null) {
            multiTrackPlayer.seekTo(0, true);
        }
    }
}
