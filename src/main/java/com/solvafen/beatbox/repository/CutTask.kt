/*
 * Keeps or removes a time range of an audio file and writes the result to outFile. run converts
 * the millisecond bounds to seconds and then to frame indices, using the file's sample rate and
 * samples per frame. It then picks saveRange or saveExcluding based on cutType. Success is posted
 * on the main thread, while errors are reported on the thread that runs the task.
 */
package com.solvafen.beatbox.repository

import com.solvafen.beatbox.common.ResultCallback
import com.solvafen.beatbox.device.audio.sound.CheapSoundFile
import com.solvafen.beatbox.media.audio.soundfile.FrameConverter
import com.solvafen.beatbox.trackview.WaveformView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

/**
 * As a Runnable it does all file work on whichever thread executes it.
 */
internal class CutTask(private val file: File?, private val callback: ResultCallback<in Boolean>?,
                       private val startMs: Int, private val endMs: Int, private val cutType: WaveformView.CutMaskType?, private val outFile: File?): Runnable {

    override fun run() {
        try {
            if (file == null || file.length() == 0L) {
                callback?.onError("Can't cut audio")
                return
            }
            val soundFile =
                CheapSoundFile.create(file.path)
            val sampleRate: Int = soundFile.getSampleRate()
            val spf: Int = soundFile.getSamplesPerFrame()


            // Dividing by 1000.0 keeps fractions, so 1500 ms becomes 1.5 s before frame
            // conversion.
            val startSec = startMs / 1000.0
            val endSec = endMs / 1000.0
            val startFrame: Int = FrameConverter.secondsToFrames(startSec, sampleRate, spf)
            val endFrame: Int = FrameConverter.secondsToFrames(endSec, sampleRate, spf)


            val totalFrames = soundFile.getNumFrames()


            // INSIDE writes endFrame - startFrame frames starting at startFrame; startFrame 100
            // and endFrame 250 give 150 frames.
            if (cutType == WaveformView.CutMaskType.INSIDE) {

                soundFile.saveRange(
                    outFile,
                    startFrame,
                    endFrame - startFrame
                )
            } else {
                // Every other cutType, null included, lands here; with 1000 total frames and
                // endFrame 250, the last count passed is 750.
                soundFile.saveExcluding(
                    outFile,
                    startFrame,
                    startFrame,
                    endFrame,
                    totalFrames - endFrame
                )
            }

            CoroutineScope(Dispatchers.Main).launch {
                callback?.onSuccess(true)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // This error goes out on the calling thread, not Main.
            callback?.onError("Can't cut audio")
        }
    }
}
