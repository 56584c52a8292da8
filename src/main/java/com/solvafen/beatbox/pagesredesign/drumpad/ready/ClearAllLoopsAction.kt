/*
 * Silences the drum pad: it stops any running loops in the recorder, then stops every pad player
 * in the view model.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.ready

import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecorder

internal class ClearAllLoopsAction(
    val recordManager: LoopRecorder,
    val fragment: PackageDrumFragment
) : () -> Unit {
    override fun invoke() {
        if (recordManager.isAnyLoopPlaying) {
            recordManager.stopAllLoops()
        }
        fragment.readyDrumPadViewModel.drumPadTrackHashMap.values.forEach { it.stop(false) }
    }
}
