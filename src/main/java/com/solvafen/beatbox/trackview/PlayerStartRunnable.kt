/*
 * Redraws the given TrackCutView's track view each time this runnable is run.
 */
package com.solvafen.beatbox.trackview

import com.solvafen.beatbox.device.track.TrackPlayer

internal class PlayerStartRunnable(
    player: TrackPlayer?,
    private val view: TrackCutView,
    playing: Boolean,
    segment: WaveformView.TouchType?,
    position: Float
) : Runnable {
    override fun run() {
        view.invalidateTrackView()
    }
}
