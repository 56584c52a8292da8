/*
 * Runs one Mp3Converter.convertMp3 call from srcFile's path to dstFile's path as a Runnable.
 */
package com.solvafen.beatbox.repository

import jaygoo.library.converter.Mp3Converter
import java.io.File

internal class Mp3ConvertTask(private val srcFile: File, private val dstFile: File?): Runnable {
    override fun run() {
        Mp3Converter.convertMp3(srcFile.path, dstFile!!.path)
    }

}
