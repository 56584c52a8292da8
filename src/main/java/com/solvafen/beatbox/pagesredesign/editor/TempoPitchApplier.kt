/*
 * Runs after an earlier step succeeds and asks the view model to write a tempo- and pitch-changed
 * copy of the input file. On success, it reloads the input file's sound data asynchronously. Only
 * when that load finishes does the track get new gains, a new frame count and new files, and the
 * editor leave cut mode and hide the progress mask.
 */
package com.solvafen.beatbox.pagesredesign.editor

import androidx.core.view.isVisible
import com.solvafen.beatbox.common.ResultCallback
import com.solvafen.beatbox.common.StatusReporter
import com.solvafen.beatbox.common.listener.callback.SampleListener
import com.solvafen.beatbox.device.audio.sound.CheapSoundFile
import com.solvafen.beatbox.device.track.Track
import com.solvafen.beatbox.audio2.AudioUtils
import java.io.File

class TempoPitchApplier internal constructor(
    private val controller: TrackEditorController,
    private val inputFile: File,
    private val outputFile: File,
    private val track: Track,
    private val onFinish: Runnable?
) : ResultCallback<Boolean> {
    /**
     * The incoming result is not checked, and the track's current tempo and pitch are read at this
     * moment.
     */
    override fun onSuccess(result: Boolean) {
        controller.viewModel.changeTempoAndPitch(
            inputFile,
            outputFile,
            track.tempo,
            track.pitch,
            object : ResultCallback<Boolean> {
                override fun onSuccess(result: Boolean) {
                    // Reload the sound data, update the track and leave cut mode.
                    AudioUtils.loadSoundFileAsync(inputFile, object : SampleListener {
                        override fun onSampleLoaded(soundFile: CheapSoundFile) {
                            track.audioGains = soundFile.frameGains
                            track.audioFramesCount = soundFile.numFrames
                            track.contentFile = inputFile
                            track.editedFile = outputFile
                            controller.endCutMode(false)
                            controller.binding.progressMask.root.isVisible = false
                            onFinish?.run()
                        }
                    })
                }

                override fun onError(error: String) {
                    // A conversion error is only reported, so the mask stays visible and onFinish
                    // does not run.
                    StatusReporter.report(this, error)
                }
            })
    }

    /**
     * Errors from the earlier step are dropped, and nothing is converted or reported.
     */
    override fun onError(error: String) {
    }
}
