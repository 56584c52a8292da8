package com.solvafen.beatbox.pagesredesign.drumpad.custom

import com.solvafen.beatbox.model.local.drumpad.DrumPadPlayer
import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecorder

/**
 * Lights a pad that a playing loop record has just played (on the UI thread): a shot only flashes,
 * and the other pads dim while loops or the preview play.
 */
internal class PadPressRunnable(
    private val layout: CustomDrumPadLayout,
    private val padId: Int,
    private val player: DrumPadPlayer,
    private val loopRecorder: LoopRecorder?
) : Runnable {
    override fun run() {
        layout.showTap(padId)
        if (!player.isPad && !player.isLoop) {
            layout.postDelayed({ layout.hideTap(padId) }, 70)
        }
        if (loopRecorder != null && (loopRecorder.isAnyLoopPlaying || loopRecorder.isPreviewPlaying)) {
            layout.startTapAnimation()
        }
    }
}
