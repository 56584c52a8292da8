/*
 * Forwards a Boolean result to a File callback on the main thread, so the wrapped callback may
 * touch views.
 */
package com.solvafen.beatbox.pagesredesign.editor

import com.solvafen.beatbox.common.ResultCallback
import com.solvafen.beatbox.common.StatusReporter
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SampleRateCheckCallback internal constructor(private val callback: ResultCallback<File>, private val file: File) : ResultCallback<Boolean> {

    override fun onSuccess(result: Boolean) {
        // The Boolean value is ignored, so a false result still delivers the file.
        CoroutineScope(Dispatchers.Main).launch {
            callback.onSuccess(file)
        }
    }

    override fun onError(error: String) {
        // This is reported on the calling thread before the hop to main.
        StatusReporter.report(this, error)
        CoroutineScope(Dispatchers.Main).launch {
            callback.onError(error)
        }
    }
}
