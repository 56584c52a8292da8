/*
 * On each recorder tick, writes the elapsed time to one timer label: the full-recording timer
 * while recording, or else the loop timer while a loop recording is pending.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.ready

import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecorder

internal class RecordTimerUpdater(
    val viewModel: PackageDrumViewModel,
    val fragment: PackageDrumFragment
) : LoopRecorder.TickListener {
    override fun onTick() {
        // Recording is tested first, so if both states hold, only the full-recording timer
        // changes.
        if (viewModel.dpRecordManager != null
            && viewModel.dpRecordManager!!.isRecording) {
            fragment.binding.allRecordTimer.text = fragment.readyDrumPadViewModel.dpRecordManager?.elapsedText
        } else if (viewModel.dpRecordManager != null
            && viewModel.dpRecordManager!!.isPendingRecording
        ) {
            fragment.binding.loopRecordTimer.text = fragment.readyDrumPadViewModel.dpRecordManager?.elapsedText
        }
    }
}
