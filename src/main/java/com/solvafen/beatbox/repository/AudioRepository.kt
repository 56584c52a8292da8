/*
 * Wraps the app's audio operations behind one shared instance: mp3 encoding through Mp3Converter,
 * other format conversion through ConvertCoroutine, resampling through FFmpeg, tempo and pitch
 * through SoundTouch, and trimming through CutTask. The public conversion calls narrow step by
 * step, from default settings to enum settings to raw numbers, before convertAudio chooses the mp3
 * or non-mp3 route. Work runs on TaskExecutor background threads or on IO coroutines. Progress
 * goes to a SelectionListener: onDeselected receives the scale and onSelected receives the running
 * value.
 */
package com.solvafen.beatbox.repository

import android.content.Context
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.solvafen.beatbox.common.ResultCallback
import com.solvafen.beatbox.common.SelectionListener
import com.solvafen.beatbox.nativeclasses.SoundTouch
import com.solvafen.beatbox.render.TaskExecutor
import com.solvafen.beatbox.audio2.AudioFormat
import com.solvafen.beatbox.audio2.AudioUtils
import com.solvafen.beatbox.audio2.ChannelMode
import com.solvafen.beatbox.audio2.Mp3Bitrate
import com.solvafen.beatbox.audio2.SampleRate
import com.solvafen.beatbox.trackview.WaveformView
import jaygoo.library.converter.Mp3Converter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class AudioRepository private constructor(context: Context) {

    private val manager: TaskExecutor = TaskExecutor.getInstance()

    companion object {
        private var instance: AudioRepository? = null

        // For example, "/music/song.wav" with MP3 splits off the last piece "wav", keeps
        // "/music/song." and appends the format's lowercase name, giving "/music/song.mp3".
        internal fun buildOutputFile(originalFile: File, outputFormat: AudioFormat): File {
            val path = originalFile.path
            val suffix = Regex("\\.").split(path, 0).toTypedArray().last()
            // Swap only the trailing extension, not every occurrence of it in the path
            val targetPath = path.substring(0, path.length - suffix.length) + outputFormat.lowercaseName
            return File(targetPath)
        }

        @JvmStatic
        fun obtain(context: Context): AudioRepository? {
            // The outer check skips locking once the instance exists, and the inner check stops
            // two threads that both saw null from each building one. Only the first caller's
            // context is passed to the constructor.
            if (instance == null) {
                synchronized(AudioRepository::class.java) {
                    if (instance == null) instance = AudioRepository(context)
                }
            }
            return instance
        }
    }

    private fun convertToMp3(
        srcFile: File?,
        dstFile: File?,
        sampleRate: Int?,
        bitrate: Int?,
        modeId: Int?,
        channelCount: Int?,
        progressListener: SelectionListener<Long>?,
        callback: ResultCallback<Boolean>?,
    ) {
        // Passes the source's own sample rate, read from its path, followed by channel count, mode
        // id, requested sample rate and bitrate. When those are null, they fall back to 2, 1,
        // 44100 and 192. srcFile must be non-null.
        Mp3Converter.init(
            AudioUtils.getSampleRate(srcFile!!.path),
            channelCount ?: 2,
            modeId ?: 1,
            sampleRate ?: 44100,
            bitrate ?: 192,
            7
        )
        manager.executeBackground(Mp3ConvertTask(srcFile, dstFile))
        // Poll the encoder's progress until it reports completion
        manager.executeDelayed(object : Runnable {
            override fun run() {
                val convertBytes = Mp3Converter.getConvertBytes()
                // Progress is a percentage of the source file's size, so 2,500,000 bytes converted
                // out of 10,000,000 gives 25. A count of -1 is taken as finished and forced to
                // 100.
                var progress = convertBytes * 100f / srcFile.length()
                if (convertBytes == -1L) progress = 100f
                progressListener?.onSelected(progress.toLong())
                // Below 100, the poll schedules itself again after 500 ms. At 100 it stops and
                // delivers success on the UI thread, so callback must be non-null here.
                if (progress < 100)
                    manager.executeDelayed(this, 500L)
                else
                    manager.executeOnUi(object : Runnable {
                        override fun run() {
                            callback!!.onSuccess(true)
                        }
                    })
            }
        }, 500L)
    }

    fun changeSampleRate(
        srcFile: File,
        dstFile: File,
        progressListener: SelectionListener<Long>?,
        actionCallback: ResultCallback<Boolean>
    ) {
        // -y overwrites dstFile, and -ar 44100 with -ac 2 resamples to 44.1 kHz stereo whatever
        // the source is.
        val strings = arrayOf("-y", "-i", srcFile.absolutePath, "-ar", "44100", "-ac", "2", dstFile.absolutePath)
        progressListener?.onDeselected(AudioUtils.getPlayerDuration(srcFile).toLong() / 1000)
        // The log callback is set globally before the run and cleared afterwards, so FFmpeg log
        // lines during the run feed progressListener. The result callbacks fire on the IO thread,
        // not the UI thread.
        Config.enableLogCallback(SampleRateLogCallback(progressListener))
        CoroutineScope(Dispatchers.IO).launch {
            // FFmpeg.execute blocks until it finishes. A return of 0 means success, and any other
            // code reports an error with an empty message.
            if (FFmpeg.execute(strings) == 0)
                actionCallback.onSuccess(true)
            else
                actionCallback.onError("")
            Config.enableLogCallback(null)
        }
    }

    fun changeTempoAndPitch(
        inputFile: File?,
        outputFile: File?,
        tempo: Float,
        pitch: Float,
        callback: ResultCallback<Boolean>?,
    ) {
        val runnable = object : Runnable {
            override fun run() {
                // Each call gets a fresh SoundTouch that is closed after processFile returns, so
                // calls share no native state. Success is posted to the UI thread once processing
                // returns.
                val soundTouch = SoundTouch()
                soundTouch.setTempo(tempo)
                soundTouch.setPitch(pitch)
                soundTouch.processFile(inputFile?.path, outputFile?.path)
                soundTouch.close()

                manager.executeOnUi(object : Runnable {
                    override fun run() {
                        callback?.onSuccess(true)
                    }
                })
            }
        }
        manager.executeBackground(runnable)
    }

    fun convertFormat(
        srcFile: File?,
        dstFile: File,
        outputFormat: AudioFormat,
        progressListener: SelectionListener<Long>?,
        callback: ResultCallback<Boolean>?,
    ) {
        // Always passes overwrite as false.
        convertFormatWithDefaults(srcFile, dstFile, outputFormat, false, progressListener, callback)
    }

    fun convertFormatWithDefaults(
        srcFile: File?,
        dstFile: File?,
        outputFormat: AudioFormat,
        overwrite: Boolean,
        progressListener: SelectionListener<Long>?,
        callback: ResultCallback<Boolean>?,
    ) {
        // Uses fixed settings: 44.1 kHz, 320 kbps ABR and stereo.
        convertWithSettings(
            srcFile,
            dstFile,
            outputFormat,
            overwrite,
            SampleRate.HZ_44100,
            Mp3Bitrate.RATE_320_ABR,
            ChannelMode.STEREO,
            progressListener,
            callback
        )
    }

    fun convertWithSettings(
        srcFile: File?,
        dstFile: File?,
        outputFormat: AudioFormat,
        overwrite: Boolean,
        sampleRate: SampleRate?,
        bitrate: Mp3Bitrate?,
        channelMode: ChannelMode?,
        progressListener: SelectionListener<Long>?,
        callback: ResultCallback<Boolean>?,
    ) {
        // Unwraps the enums into plain numbers, so sampleRate, bitrate and channelMode must be
        // non-null.
        convertAudio(
            srcFile,
            dstFile,
            outputFormat,
            overwrite,
            sampleRate!!.hz,
            bitrate!!.kbps,
            bitrate.mode,
            bitrate.modeId,
            channelMode!!.channelCount,
            progressListener,
            callback
        )
    }

    fun convertAudio(
        srcFile: File?,
        dstFile: File?,
        outputFormat: AudioFormat,
        overwrite: Boolean,
        sampleRate: Int?,
        bitrate: Int?,
        mode: String?,
        modeId: Int?,
        channelCount: Int?,
        progressListener: SelectionListener<Long>?,
        callback: ResultCallback<Boolean>?,
    ) {
        // The mp3 route passes 100 as the scale because convertToMp3 reports percentages. Every
        // other format runs ConvertCoroutine on an IO coroutine, with overwrite passed through.
        if (outputFormat == AudioFormat.MP3) {
            progressListener?.onDeselected(100)
            convertToMp3(
                srcFile,
                dstFile,
                sampleRate,
                bitrate,
                modeId,
                channelCount,
                progressListener,
                callback
            )
        } else {
            CoroutineScope(Dispatchers.IO).launch(
                block = ConvertCoroutine(
                    srcFile,
                    callback,
                    outputFormat,
                    channelCount,
                    bitrate,
                    mode,
                    sampleRate,
                    dstFile,
                    progressListener,
                    overwrite
                )
            )
        }
    }

    fun exportWav(
        context: Context?,
        srcFile: File?,
        dstFile: File?,
        sampleRate: Int?,
        bitrate: Mp3Bitrate?,
        channelCount: Int?,
        overwrite: Boolean,
        progressListener: SelectionListener<Long>?,
        callback: ResultCallback<Boolean>?,
    ) {
        // Always targets WAV, so it takes the ConvertCoroutine route. modeId is left null because
        // convertAudio only uses it for mp3.
        convertAudio(
            srcFile,
            dstFile,
            AudioFormat.WAV,
            overwrite,
            sampleRate,
            bitrate?.kbps,
            bitrate?.mode,
            null,
            channelCount,
            progressListener,
            callback
        )
    }

    fun trimAudio(
        srcFile: File?,
        dstFile: File?,
        start: Int,
        end: Int,
        cutMaskType: WaveformView.CutMaskType?,
        callback: ResultCallback<in Boolean>?,
    ) {
        // start, end and cutMaskType are handed to CutTask unchanged, and the result goes to
        // callback.
        manager.executeBackground(
            CutTask(
                srcFile, callback, start, end, cutMaskType, dstFile
            )
        )
    }
}
