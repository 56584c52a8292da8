/*
 * Toggles loop recording. With no pending recording, it prepares a pending loop before starting
 * recording; otherwise it finishes the loop record.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.ready

import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecorder

internal class LoopToggleAction(
    val recordManager: LoopRecorder,
    val fragment: PackageDrumFragment
) : () -> Unit {
    override fun invoke() {
        if (!recordManager.isPendingRecording) {
            recordManager.preparePendingLoop()
            fragment.startRecording()
        } else {
            fragment.finishLoopRecord()
        }
    }
}
