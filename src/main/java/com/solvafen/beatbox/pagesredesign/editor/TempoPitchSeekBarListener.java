package com.solvafen.beatbox.pagesredesign.editor;

import android.widget.SeekBar;
import android.widget.TextView;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.common.listener.impl.NoOpSeekBarListener;
import com.solvafen.beatbox.device.track.Track;
import com.solvafen.beatbox.device.track.TrackPlayer;
import com.solvafen.beatbox.player.MultiTrackPlayer;
import com.solvafen.beatbox.analytics.Analytics;
import com.solvafen.beatbox.audio.ViewFader;

import java.io.File;

public final class TempoPitchSeekBarListener extends NoOpSeekBarListener {
    final EditorUiController editor;
    final Track musicTrack;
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
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.pitch_seek_bar:
                    // seek bar progress is offset so that pitch can go below zero
                    this.musicTrack.setPitch((float) (progress - 20));
                    TextView textView = EditorUiController.getBinding(this.editor).tempoBar.pitchCount;
                    textView.setText(String.valueOf(progress - 20));
                    return;
                case R.id.tempo_seek_bar:
                    Track track = this.musicTrack;
                    // tempo is shown and stored as a percentage starting at 50
                    int tempo = progress + 50;
                    TextView textView2 = EditorUiController.getBinding(this.editor).tempoBar.speedCount;
                    String string = EditorUiController.getActivity(this.editor).getString(R.string.speed_count, new Object[]{Integer.valueOf(tempo)});
                    textView2.setText(string);
                    track.setTempoPercent(tempo);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        switch (seekBar.getId()) {
            case R.id.pitch_seek_bar:
                ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.editor).tempoBar.tempoSeekBar, false);
                ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.editor).tempoBar.pitchSeekBar, false);
                EditorUiController.getViewModel(this.editor).showProgress("", false);
                EditorViewModel viewModel = EditorUiController.getViewModel(this.editor);
                File file = this.musicTrack.getContentFile();
                File file2 = this.musicTrack.getEditedMusicWav();
                Track track = this.musicTrack;
                float tempo = track.getTempo();
                Track track2 = this.musicTrack;
                viewModel.changeTempoAndPitch(file, file2, tempo, track2.getPitch(), new TempoOnlyApplyCallback<>(this));
                break;
            case R.id.tempo_seek_bar:
                ((TrackPlayer) EditorUiController.getViewModel(this.editor).getMusicTrackWrapperList().get(this.position)).setFadingOut(true);
                ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.editor).tempoBar.tempoSeekBar, false);
                ViewFader.instance.setEnabledDim(EditorUiController.getBinding(this.editor).tempoBar.pitchSeekBar, false);
                EditorUiController.getViewModel(this.editor).showProgress("", false);
                EditorViewModel viewModel2 = EditorUiController.getViewModel(this.editor);
                File file3 = this.musicTrack.getContentFile();
                File file4 = this.musicTrack.getEditedMusicWav();
                Track track3 = this.musicTrack;
                float tempo2 = track3.getTempo();
                Track track4 = this.musicTrack;
                viewModel2.changeTempoAndPitch(file3, file4, tempo2, track4.getPitch(), new TempoPitchApplyCallback<>(this));
                Analytics.getInstance(EditorUiController.getActivity(this.editor)).logEventWithEditorTool("event_tempo_mode_change_tempo", EditorUiController.getViewModel(this.editor).getOpenAs());
                break;
        }
        MultiTrackPlayer multiTrackPlayer = EditorUiController.getViewModel(this.editor).getMultiTrackPlayer();
        if (multiTrackPlayer != null) {
            multiTrackPlayer.seekTo(0, true);
        }
    }
}
