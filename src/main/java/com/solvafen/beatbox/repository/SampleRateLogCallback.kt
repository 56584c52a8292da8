/*
 * Turns each FFmpeg log message into progress by parsing a time from its text, dividing it by 1000
 * and passing the result to onSelected on the main thread. With a null listener, messages are
 * ignored.
 */
package com.solvafen.beatbox.repository

import com.arthenica.mobileffmpeg.LogCallback
import com.arthenica.mobileffmpeg.LogMessage
import com.solvafen.beatbox.common.SelectionListener
import com.solvafen.beatbox.audio2.AudioUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SampleRateLogCallback(
    private val listener: SelectionListener<Long>?
) : LogCallback {

    override fun apply(message: LogMessage) {
        if (listener != null)
            CoroutineScope(Dispatchers.Main).launch {
                listener.onSelected(AudioUtils.parseProgressTime(message.text) / 1000)
            }
    }
}
