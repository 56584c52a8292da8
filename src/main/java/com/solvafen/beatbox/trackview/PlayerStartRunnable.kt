package com.solvafen.beatbox.trackview

import com.solvafen.beatbox.device.audio.player.AudioPlayer

internal class PlayerStartRunnable(
    player: AudioPlayer?,
    private val view: TrackCutView,
    playing: Boolean,
    segment: TrackLayout.Segment?,
    position: Float
) : Runnable {
    override fun run() {
        view.invalidateTrackView()
    }
}
