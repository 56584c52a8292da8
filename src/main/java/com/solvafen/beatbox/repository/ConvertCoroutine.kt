/*
 * Runs an FFmpeg audio conversion of srcFile, reporting progress and the outcome on the main
 * thread. It first checks that the source exists and is readable. It then builds the FFmpeg
 * argument list from the optional channel, bitrate, mode and sample-rate settings. Before running,
 * it sends the source duration through the listener's onDeselected and installs a global log
 * callback that sends parsed progress through onSelected. The command runs on Dispatchers.Default;
 * afterwards the output is copied or renamed, the callback gets success or error text, and the log
 * callback is cleared.
 */
package com.solvafen.beatbox.repository

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.solvafen.beatbox.common.ResultCallback
import com.solvafen.beatbox.common.SelectionListener
import com.solvafen.beatbox.audio2.AudioFormat
import com.solvafen.beatbox.audio2.AudioUtils
import com.solvafen.beatbox.audio.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Each stage launches in its own new CoroutineScope on Main or Default, so invoke returns before
 * FFmpeg has finished.
 */
internal class ConvertCoroutine(
    private val srcFile: File?, private val callback: ResultCallback<Boolean>?,
    private val format: AudioFormat, private val channels: Int?,
    private val bitrate: Int?, private val mode: String?,
    private val sampleRate: Int?, private val dstFile: File?, private val listener: SelectionListener<Long>?,
    private val copyOutput: Boolean) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {

        // A missing source posts the error on Main and ends invoke before any command is built.
        if (srcFile == null || !srcFile.exists()) {
            CoroutineScope(Dispatchers.Main).launch {
                callback!!.onError("File not exists")
            }
            return
        }

        if (!srcFile.canRead()) {
            CoroutineScope(Dispatchers.Main).launch {
                callback!!.onError("Can't read the file. Missing permission?")
            }
            return
        }
        val `in` = srcFile.path
        val out = AudioRepository.buildOutputFile(srcFile, format)
        val arrayCmd = ArrayList<String>()
        arrayCmd.add("-y")
        arrayCmd.add("-i")
        arrayCmd.add(`in`)

        if (channels != null) {
            arrayCmd.add("-ac")
            arrayCmd.add(channels.toString())
        }
        if (bitrate != null) {
            // With mode "VBR" the value goes to -aq, otherwise to -ab; either way it is multiplied
            // by 1000, so 128 is passed as "128000".
            val bitOpt = if (mode == "VBR") {
                "-aq"
            } else {
                "-ab"
            }
            arrayCmd.add(bitOpt)
            arrayCmd.add((bitrate * 1000).toString())
        }

        if (sampleRate != null) {
            arrayCmd.add("-ar")
            arrayCmd.add(sampleRate.toString())
        }

        // The destination path goes last because FFmpeg reads the trailing argument as the output.
        arrayCmd.add(if (dstFile != null) dstFile.getPath() else "")

        CoroutineScope(Dispatchers.Main).launch {
            // The value from getPlayerDuration is divided by 1000, so 215000 is reported as 215.
            listener?.onDeselected(AudioUtils.getPlayerDuration(srcFile)/1000L)
        }

        // This log callback is global to mobile-ffmpeg and sees every log line; each line's parsed
        // time is divided by 1000 like the duration above.
        Config.enableLogCallback {
            if(listener!=null) {
                CoroutineScope(
                    Dispatchers.Main
                ).launch {
                    listener.onSelected(AudioUtils.parseProgressTime(it.text)/1000L)
                }

            }

        }

        CoroutineScope(Dispatchers.Default).launch {
            // FFmpeg.execute blocks until the command ends and returns 0 on success, which is why
            // it runs on Default rather than Main.
            if (FFmpeg.execute(arrayCmd.toTypedArray()) == 0) {

                // With copyOutput the file at out stays in place and is copied; otherwise it is
                // moved to dstFile, unless out is the source itself.
                if (copyOutput){
                    FileUtils.copyFile(out, dstFile)
                }else if (out != srcFile){
                    out.renameTo(dstFile)
                }

                if (callback != null)
                    CoroutineScope(Dispatchers.Main).launch {

                        callback.onSuccess(true)
                    }
            } else {
                val errorMsg = Config.getLastCommandOutput()
                if (errorMsg != null && callback != null) {
                    // Report the output from the first "Error" on, or nothing if there is none
                    val errorText = errorMsg.indexOf("Error").run {
                        if (this < 0 || this >= errorMsg.length)
                            "" else
                            errorMsg.substring(this)
                    }

                    CoroutineScope(Dispatchers.Main).launch {
                        callback.onError(errorText)
                    }
                }
            }
            // This runs after both branches, so progress forwarding stops once this conversion
            // ends.
            Config.enableLogCallback(null)
        }
    }

}
