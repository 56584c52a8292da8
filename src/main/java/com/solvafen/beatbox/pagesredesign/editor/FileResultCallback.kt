/*
 * Adapts a Boolean callback to a File callback, passing errors through unchanged.
 */
package com.solvafen.beatbox.pagesredesign.editor

import com.solvafen.beatbox.common.ResultCallback
import java.io.File

class FileResultCallback internal constructor(private val callback: ResultCallback<File>, private val file: File) : ResultCallback<Boolean>  {
    override fun onError(error: String) {
        callback.onError(error)
    }
    /**
     * The Boolean value is ignored, so even false delivers the stored file.
     */
    override fun onSuccess(success: Boolean) {
        callback.onSuccess(file)
    }
}
