/*
 * Handles a track change at a position. If the current recording is playing, the loop at that
 * position is played; then that loop is deleted and the loop list saved.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.ready

import com.solvafen.beatbox.model.local.drumpad.DrumPadRecording
import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecorder

internal class TrackChangeHandler(
    val recordManager: LoopRecorder
) : (DrumPadRecording?, Int) -> Unit {
    override fun invoke(current: DrumPadRecording?, position: Int) {
        if (current?.isPlaying == true) {
            recordManager.playLoop(position)
        }
        recordManager.deleteLoop(position)
        recordManager.saveLoops()
    }
}
