/*
 * Mirrors recorded-sample events from the loop recorder onto the pad grid. A changed sample is
 * played and its button lit, while started and stopped events end the matching player and clear
 * its button. Players are found in the view model's map by the sample's dpButtonSampleId, and
 * button holders by the player's padId. When nothing is left sounding, an idle pulse is
 * rescheduled on the fragment's UI handler; while loops or a preview play, the dim animation runs
 * instead.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.ready

import com.solvafen.beatbox.model.remote.drumpad.DPRecordSample
import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecorder

class DpRecordSampleListener internal constructor(
    val drumPadViewModel: PackageDrumViewModel,
    val fragment: PackageDrumFragment
) : LoopRecorder.SampleListener {
    override fun onSampleStarted(dpRecordSample: DPRecordSample) {
        drumPadViewModel.drumPadTrackHashMap[dpRecordSample.dpButtonSampleId]?.let { sample ->
            val padId = sample.padId
            // A sample that is both active and held is left playing, and no stop, button change or
            // pulse happens for it.
            if (sample.isActive && sample.isHeld) return
            sample.prepareStop(System.currentTimeMillis())
            fragment.activity?.runOnUiThread {
                val holder = fragment.buttonHolders[padId]
                if (sample.isPad || sample.isLoop) {
                    fragment.setButtonTapState(holder, tap = false)
                }
                if (!fragment.hasActiveTrack()) {
                    if (drumPadViewModel.dpRecordManager != null
                        && !drumPadViewModel.dpRecordManager!!.isAnyLoopPlaying
                        && drumPadViewModel.dpRecordManager != null
                        && !drumPadViewModel.dpRecordManager!!.isPreviewPlaying
                    ) {
                        // Removing the pending pulse before posting keeps at most one pulse
                        // queued, so it fires 800 ms after the latest of these events.
                        fragment.uiHandler.removeCallbacks(fragment.pulseRunnable)
                        fragment.uiHandler.postDelayed(fragment.pulseRunnable, 800)
                    }
                }
            }
        }
    }

    override fun onSampleStopped(dpRecordSample: DPRecordSample) {
        drumPadViewModel.drumPadTrackHashMap[dpRecordSample.dpButtonSampleId]?.let { sample ->
            val pad = sample.padId
            // Only an active player that is not held is stopped and un-tapped, but the idle pulse
            // check below runs in every case.
            if (!sample.isHeld && sample.isActive) {
                sample.prepareStop(System.currentTimeMillis())
                fragment.setButtonTapState(fragment.buttonHolders[pad], false)
            }

            if (!fragment.hasActiveTrack()) {
                if (drumPadViewModel.dpRecordManager != null
                    && !drumPadViewModel.dpRecordManager!!.isAnyLoopPlaying) {
                    fragment.uiHandler.removeCallbacks(fragment.pulseRunnable)
                    fragment.uiHandler.postDelayed(fragment.pulseRunnable, 800)
                }
            }
        }
    }

    override fun onSampleChanged(dpRecordSample: DPRecordSample) {
        System.currentTimeMillis()
        drumPadViewModel.drumPadTrackHashMap[dpRecordSample.dpButtonSampleId]?.let { dp ->
            val startOffsetMS = dpRecordSample.startOffsetMS
            val padId = dp.padId
            fragment.uiHandler.removeCallbacks(fragment.pulseRunnable)
            // Offset in milliseconds converted to sample frames
            val offset = (startOffsetMS / 1000f * 88200f).toInt()
            dp.play(System.currentTimeMillis(), false, false, offset)

            fragment.activity?.runOnUiThread {
                val holder = fragment.buttonHolders[padId]
                fragment.setButtonTapState(holder, tap = true)
                // Buttons that are neither pad nor loop only flash: their tap state is cleared 70
                // ms later. Pad and loop buttons stay lit until their stop event.
                if (!dp.isPad && !dp.isLoop) {
                    fragment.uiHandler.postDelayed(
                        { fragment.setButtonTapState(holder, tap = false) },
                        70)
                }
                if (drumPadViewModel.dpRecordManager != null
                    && drumPadViewModel.dpRecordManager!!.isAnyLoopPlaying
                    || drumPadViewModel.dpRecordManager != null
                            && drumPadViewModel.dpRecordManager!!.isPreviewPlaying) {
                    fragment.startDimAnimation()
                }
            }
        }
    }
}
