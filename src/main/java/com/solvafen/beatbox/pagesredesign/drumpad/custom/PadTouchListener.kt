package com.solvafen.beatbox.pagesredesign.drumpad.custom

import android.view.MotionEvent
import android.view.View
import com.solvafen.beatbox.model.local.drumpad.DrumPadPlayer
import com.solvafen.beatbox.pagesredesign.drumpad.DrumButtonData
import com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode

/**
 * Plays a pad of the custom drum pad while it is touched (the custom twin of ready/DrumPadTouchListener).
 * In editing mode the touch is left to the layout, which moves, removes or opens the pad.
 */
internal class PadTouchListener(
    private val player: DrumPadPlayer,
    private val layout: CustomDrumPadLayout,
    private val holder: CustomDrumPadLayout.ButtonHolder,
    private val data: DrumButtonData
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (layout.isEditingMode()) return false
        val index = holder.data.positionOnPad

        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            if (player.isLoop && player.isActive) {
                player.prepareStop(System.currentTimeMillis())
            } else {
                player.play(System.currentTimeMillis(), !player.isLoopOrPad, true, 0)
            }
            layout.removeCallbacks(layout.moveToNormalStateRunnable)
            // A tapped loop pad is released by the next tap
            if (!player.isLoop || !holder.button.isTap) layout.showTap(index) else layout.hideTap(index)
            if (layout.hasActiveButton()) {
                layout.startTapAnimation()
            }
        } else if (event.actionMasked == MotionEvent.ACTION_UP
            || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            if (player.isPad && player.isActive) {
                player.prepareStop(System.currentTimeMillis())
            }
            if (data.playingMode != PlayingMode.LOOP) {
                layout.hideTap(index)
            }
            if (!layout.hasActiveButton()) {
                layout.postDelayed(layout.moveToNormalStateRunnable, 800)
            }
        }
        return true
    }
}
