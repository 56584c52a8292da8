package com.solvafen.beatbox.audio2

import com.solvafen.beatbox.timeline.AudioMath
import com.solvafen.beatbox.common.ResultCallback
import com.solvafen.beatbox.common.SelectionListener
import com.solvafen.beatbox.device.audio.wav.WavEncoder
import com.solvafen.beatbox.device.track.Track
import com.solvafen.beatbox.nativeclasses.MixUtilNative
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Writes a WAV header followed by the mixed tracks to [file], reporting
 * progress and the result on the main thread.
 */
internal class WriteWavTask(
    private val durationMs: Int,
    private val file: File?,
    private val list: List<Track>?,
    private val resultCallback: ResultCallback<Boolean>,
    private val progressCallback: SelectionListener<Long>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val sampleCount = ((durationMs / 1000.0f - 0.0f) * 44100).toInt()
        MixUtilNative.setCanceled(false) // a stopped playback leaves the mixing cancelled
        try {
            val fileOutputStream = FileOutputStream(file)
            fileOutputStream.write(WavEncoder.createHeader(44100, 2, sampleCount))
            val totalBytes = AudioMath.msToBytes(durationMs)
            if (list == null) {
                CoroutineScope(Dispatchers.Main).launch {
                    resultCallback.onError("Empty list")
                }
                fileOutputStream.close()
                return
            }
            CoroutineScope(Dispatchers.Main).launch { progressCallback?.onDeselected(100L) }
            var written = 0
            while (written < totalBytes) {
                val buffer = AudioUtils.mixSegment(list, durationMs, written)
                AudioUtils.swapSamplePairs(buffer)
                // the mix comes in fixed-size blocks: the last one is cut at the project's end
                fileOutputStream.write(buffer, 0, minOf(buffer.size, totalBytes - written))
                written += buffer.size
                // The count is read when the main thread runs the block
                CoroutineScope(Dispatchers.Main).launch {
                    progressCallback?.onSelected((written * 100.0f / totalBytes).toLong())
                }
            }
            fileOutputStream.close()
            CoroutineScope(Dispatchers.Main).launch { resultCallback.onSuccess(true) }
        } catch (e: FileNotFoundException) {
            CoroutineScope(Dispatchers.Main).launch {
                resultCallback.onError(e.message)
            }
        } catch (e: IOException) {
            CoroutineScope(Dispatchers.Main).launch {
                resultCallback.onError(e.message)
            }
        }
    }
}
