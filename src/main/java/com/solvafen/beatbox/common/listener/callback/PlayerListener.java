/*
 * Listener for playback starting, stopping and changes of the waveform cut mask type.
 */
package com.solvafen.beatbox.common.listener.callback;

import com.solvafen.beatbox.trackview.WaveformView;

public interface PlayerListener {
    void onStart();
    void onStop();

    void onStateChanged(WaveformView.CutMaskType type);
}
