/*
 * On each playback tick, schedules the idle pulse one second later when no loop is playing and no
 * pad track is active.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.ready

import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecorder

internal class PlaybackTickHandler(
    val recordManager: LoopRecorder,
    val fragment: PackageDrumFragment
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        if (!recordManager.isAnyLoopPlaying && !fragment.hasActiveTrack())
            fragment.uiHandler.postDelayed(fragment.pulseRunnable, 1000L)
    }
}
