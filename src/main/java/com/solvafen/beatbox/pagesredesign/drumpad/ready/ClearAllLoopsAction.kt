package com.solvafen.beatbox.pagesredesign.drumpad.ready

import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecorder

internal class ClearAllLoopsAction(
    val recordManager: LoopRecorder,
    val fragment: PackageDrumFragment
) : () -> Unit {
    override fun invoke() {
        if (recordManager.isAnyLoopPlaying) {
            recordManager.playAllLoops()
        }
        fragment.readyDrumPadViewModel.drumPadTrackHashMap.values.forEach { it.stop() }
    }
}
