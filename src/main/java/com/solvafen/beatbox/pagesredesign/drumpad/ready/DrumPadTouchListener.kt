/*
 * Handles touches on one drum pad button. A press starts its player, or stops a loop that is
 * already running, and a release ends pad-style playback. The button's tap state and the
 * fragment's idle pulse or dim animation are then updated to match whether any track is still
 * sounding.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.ready

import android.view.MotionEvent
import android.view.View
import com.solvafen.beatbox.model.local.drumpad.DrumPadPlayer
import com.solvafen.beatbox.pagesredesign.drumpad.DrumButtonData
import com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode

internal class DrumPadTouchListener(
    private val viewModel: PackageDrumViewModel,
    private val fragment: PackageDrumFragment,
    private val holder: PackageDrumFragment.DrumPadViewHolder,
    private val drumButtonData: DrumButtonData
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val drumPadSample: DrumPadPlayer? = viewModel.drumPadTrackHashMap[drumButtonData.positionOnPad]

        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            when {
                // A second press on a running loop stops it instead of restarting it.
                drumPadSample != null && drumPadSample.isLoop && drumPadSample.isActive ->
                    drumPadSample.prepareStop(System.currentTimeMillis())

                drumPadSample != null -> {
                    // Players that are neither loop nor pad get true for the second argument, and
                    // playback starts at offset 0.
                    drumPadSample.play(System.currentTimeMillis(), !drumPadSample.isLoopOrPad, true, 0)
                }
            }
            fragment.uiHandler.removeCallbacks(fragment.pulseRunnable)
            // A tapped loop button is released by the next tap
            fragment.setButtonTapState(holder, tap = drumPadSample == null
                    || !drumPadSample.isLoop
                    || !holder.button.isTap)
            if (fragment.hasActiveTrack()) {
                fragment.startDimAnimation()
            }
        } else if (event.actionMasked == MotionEvent.ACTION_UP
            || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            // Pads sound only while pressed, so lifting or cancelling the touch stops an active
            // pad.
            if (drumPadSample != null && drumPadSample.isPad && drumPadSample.isActive) {
                drumPadSample.prepareStop(System.currentTimeMillis())
            }
            if (drumButtonData.playingMode != PlayingMode.LOOP) {
                fragment.setButtonTapState(holder, tap = false)
            }

            if (!fragment.hasActiveTrack()) {
                fragment.uiHandler.postDelayed(fragment.pulseRunnable, 800)
            }
        }
        // Consuming ACTION_DOWN is what makes Android deliver the later ACTION_UP or ACTION_CANCEL
        // to this listener.
        return true
    }
}
