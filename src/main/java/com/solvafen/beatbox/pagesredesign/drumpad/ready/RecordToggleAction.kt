/*
 * Calls the fragment's recordAllTracks when the recorder reports recording, and pauseRecording
 * otherwise.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.ready

import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecorder

internal class RecordToggleAction(
    val recordManager: LoopRecorder,
    val fragment: PackageDrumFragment
) : () -> Unit {
    override fun invoke() {
        if (recordManager.isRecording) {
            fragment.recordAllTracks()
        } else {
            fragment.pauseRecording()
        }
    }
}
