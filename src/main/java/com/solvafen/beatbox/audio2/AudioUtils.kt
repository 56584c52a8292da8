/*
 * Converts and mixes 16-bit PCM audio for tracks built from samples stored in an edited WAV file,
 * and probes audio files for their format, duration, channel count and sample rate. Mixing runs
 * from readTrackSamples, which copies the sample slices that overlap a byte window, through
 * adjustVolumeForTrack, which applies fades and volume in place, to MixUtilNative.mixArrays, which
 * sums the result into a shared output buffer. mixTracks instead builds one buffer for a whole
 * track span and fades it once. Probing relies on MediaExtractor or MediaPlayer and reads only the
 * first media track. The async entry points run on an IO coroutine or a new thread and report back
 * through callbacks.
 */
package com.solvafen.beatbox.audio2

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaPlayer
import android.util.Log
import com.naman14.androidlame.AndroidLame
import com.solvafen.beatbox.common.ResultCallback
import com.solvafen.beatbox.common.SelectionListener
import com.solvafen.beatbox.common.listener.callback.SampleListener
import com.solvafen.beatbox.device.audio.sound.CheapSoundFile
import com.solvafen.beatbox.device.track.Track
import com.solvafen.beatbox.model.local.project.EditorProject
import com.solvafen.beatbox.nativeclasses.MixUtilNative
import com.solvafen.beatbox.timeline.AudioMath
import com.solvafen.beatbox.audio.FileUtils
import com.solvafen.beatbox.audio.TimeFormatter
import com.solvafen.beatbox.render.TaskExecutor.Lane
import com.solvafen.beatbox.render.TaskExecutor
import com.solvafen.beatbox.analytics.ProjectCreator
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Stateless holder: no function reads or writes a field here, so calls don't depend on each
 * other's order.
 */
object AudioUtils{

    /**
     * Modifies trackData in place. position is the byte offset of trackData's first byte on the
     * track timeline, and the first matching branch of the `when` decides which fade is applied.
     * For example, with the start at 1000 and a 400-byte fade-in, position 1000 takes the first
     * branch (`<=`), while position 1200 takes the fade-in branch.
     */
    @JvmStatic
    fun adjustVolumeForTrack(
        track: Track,
        trackData: ByteArray,
        position: Int,
        isSingleTrack: Boolean
    ) {
        // Convert track timings to byte offsets
        val durationSamples = AudioMath.toByteOffset(track.length)
        // Offsets are converted to bytes for the comparisons below, but the native calls still
        // receive the raw track.fadeInDuration and fadeOutDuration values.
        val firstSampleStartSamples = AudioMath.toByteOffset(track.firstSampleStartTime)
        val volumeFactor = track.volumeFactor
        val fadeInSamples = AudioMath.toByteOffset(track.fadeInDuration)
        val fadeOutSamples = AudioMath.toByteOffset(track.fadeOutDuration)

        // Effective first sample start (collapse to 0 if single track)
        val effectiveFirstSampleStart = if (isSingleTrack) 0 else firstSampleStartSamples

        when {
            // Before first sample start
            position <= effectiveFirstSampleStart -> {
                // fadeOutTotal is the byte offset where the fade-out begins. Example: duration
                // 10000 and fade-out 2000 give 8000; with the start at 6000, position 5000 and a
                // 4000-byte buffer, the buffer reaches 9000, so length becomes 4000 - 1000 = 3000
                // and the fade-out is passed on.
                val fadeOutTotal = durationSamples - fadeOutSamples
                val adjustedPosition = position + trackData.size
                val length =
                    if (adjustedPosition < fadeOutTotal) trackData.size else trackData.size - (adjustedPosition - fadeOutTotal)
                val fadeOutLength =
                    if (adjustedPosition < fadeOutTotal) 0 else track.fadeOutDuration

                // Both offset arguments are the number of buffer bytes that lie before the sample
                // start, for example 6000 - 5000 = 1000.
                MixUtilNative.fadeInOutVolume(
                    trackData,
                    trackData.size,
                    effectiveFirstSampleStart - position,
                    effectiveFirstSampleStart - position,
                    0,
                    track.fadeInDuration,
                    length,
                    0,
                    fadeOutLength,
                    volumeFactor
                )
            }

            // Fade-in region
            position >= effectiveFirstSampleStart && position < effectiveFirstSampleStart + fadeInSamples -> {
                // Turns the part of the fade-in already elapsed into fadeInDuration units, rounded
                // up. Example: start 1000, fadeInSamples 400, fadeInDuration 100, position 1200
                // gives 200/400 = 0.5, and 0.5 × 100 = 50. A zero duration yields 0.
                val fadeInStart = if (track.fadeInDuration > 0)
                    ceil(((position - effectiveFirstSampleStart).toFloat() / fadeInSamples).toDouble() * track.fadeInDuration).toInt()
                else 0

                val fadeOutTotal = durationSamples - fadeOutSamples
                val adjustedPosition = position + trackData.size
                val length =
                    if (adjustedPosition < fadeOutTotal) trackData.size else trackData.size - (adjustedPosition - fadeOutTotal)
                val fadeOutLength =
                    if (adjustedPosition < fadeOutTotal) 0 else track.fadeOutDuration

                MixUtilNative.fadeInOutVolume(
                    trackData,
                    trackData.size,
                    0,
                    0,
                    fadeInStart,
                    track.fadeInDuration,
                    length,
                    0,
                    fadeOutLength,
                    volumeFactor
                )
            }

            // Steady region: position between fade-in and fade-out
            position >= effectiveFirstSampleStart + fadeInSamples &&
                    position < durationSamples - fadeOutSamples &&
                    position + trackData.size < durationSamples - fadeOutSamples -> {
                // This branch returns early, so it applies its own single 0.5 factor and skips the
                // shared one at the end.
                if (volumeFactor != 1.0f)
                    MixUtilNative.adjustVolume(trackData, trackData.size, volumeFactor)
                MixUtilNative.adjustVolume(trackData, trackData.size, 0.5f)
                return
            }

            // Fade-out approaching
            position >= effectiveFirstSampleStart + fadeInSamples &&
                    position < durationSamples - fadeOutSamples -> {
                // Byte index inside the buffer where the fade-out starts. Example: 10000 - 2000 -
                // 7000 = 1000.
                val fadeOutStart = durationSamples - fadeOutSamples - position
                MixUtilNative.fadeOutVolume(trackData, trackData.size, fadeOutStart, 0, track.fadeOutDuration, volumeFactor)
                MixUtilNative.adjustVolume(trackData, trackData.size, 0.5f)
                return
            }

            // Inside fade-out
            position >= durationSamples - fadeOutSamples -> {
                // Fraction of the fade-out already elapsed, scaled to fadeOutDuration. Example:
                // position 9000 with the fade-out starting at 8000 and a length of 2000 gives 0.5,
                // and with a duration of 100 that is 50. A zero duration gives 0, which avoids
                // dividing by a zero fadeOutSamples.
                val fadeOutStart = if (track.fadeOutDuration > 0)
                    ceil(((position - (durationSamples - fadeOutSamples)).toFloat() / fadeOutSamples).toDouble() * track.fadeOutDuration).toInt()
                else 0
                MixUtilNative.fadeOutVolume(trackData, trackData.size, 0, fadeOutStart, track.fadeOutDuration, volumeFactor)
            }
        }

        // Common scaling factor
        MixUtilNative.adjustVolume(trackData, trackData.size, 0.5f)
    }

    /**
     * Estimate duration in milliseconds from file length (44.1 kHz, 4 bytes per frame).
     */
    @JvmStatic
    fun estimateDurationMs(file: File): Int {
        // Assumes raw 44.1 kHz data with 4 bytes per frame. Example: 176400 bytes / 44100 / 4 = 1
        // s, which gives 1000 ms.
        val sampleRateHz = 44100.0f
        val seconds = file.length() / sampleRateHz / 4
        return (seconds * 1000.0f).toInt()
    }

    @JvmStatic
    fun getChannelCount(path: String?): Int {
        // Returns 0 when setDataSource throws IOException. A null path throws from `!!`, which
        // this handler does not catch.
        var channelCount = 0
        val mediaExtractor = MediaExtractor()
        try {
            mediaExtractor.setDataSource(path!!)
            val format = mediaExtractor.getTrackFormat(0)
            channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        mediaExtractor.release()
        return channelCount
    }

    @JvmStatic
    fun getSampleRate(path: String?): Int {
        // Same pattern as getChannelCount: it reads track 0 only and returns 0 on IOException.
        var sampleRate = 0
        val mediaExtractor = MediaExtractor()
        try {
            mediaExtractor.setDataSource(path!!)
            val format = mediaExtractor.getTrackFormat(0)
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        mediaExtractor.release()
        return sampleRate
    }

    @JvmStatic
    fun getLameEncoder(
        audioSampleRate: SampleRate,
        audioChannel: ChannelMode,
        audioBitRate: Mp3Bitrate
    ) : AndroidLame {
        // The input and output sample rates are set to the same value. Only ChannelMode.MONO
        // selects the mono mode; every other value selects stereo.
        val builder  = com.naman14.androidlame.LameBuilder()
        builder.setInSampleRate(audioSampleRate.hz)
        builder.setOutChannels(audioChannel.channelCount)
        builder.setOutBitrate(audioBitRate.kbps)
        builder.setOutSampleRate(audioSampleRate.hz)
        builder.setMode(if (audioChannel == ChannelMode.MONO) com.naman14.androidlame.LameBuilder.Mode.MONO else com.naman14.androidlame.LameBuilder.Mode.STEREO)
        builder.setQuality(5)

        return builder.build()
    }

    /**
     * Returns an empty array for a null track. Otherwise it copies every sample's bytes into one
     * buffer at that sample's offset from the first sample, then fades the whole buffer once.
     */
    @JvmStatic
    fun mixTracks(
        track: Track?,
        includeHeader: Boolean,
        isSingleTrack: Boolean
    ) : ByteArray {
        var tempBuffer: ByteArray = byteArrayOf()
        if (track != null) {
            val sampleList = track.samples
            val editedData = FileUtils.readBytesFrom(track.editedMusicWav)

            val sampleCount = sampleList.size

            // Each sample in the edited file carries a 78-byte WAV header
            val reqLengthInShorts: Int = AudioMath.toByteOffset(track.span) - (sampleCount * 78)
            // A span no larger than its headers produces an empty result.
            if (reqLengthInShorts <= 0) {
                return byteArrayOf()
            }

            // If allocation fails with OutOfMemoryError, the function returns an empty array
            // instead of propagating the error.
            try {
                tempBuffer =
                    ByteArray(reqLengthInShorts)
            } catch (e: OutOfMemoryError) {
                System.gc()
                return byteArrayOf()
            }

            var i = 0
            while (i < sampleCount) {
                val trackSample = sampleList[i]
                // Destinations are relative to sample 0's startScaled, so the first sample lands
                // at buffer index 0.
                val firstStartOffset = sampleList[0].startScaled

                // Position of this sample's data within the edited file
                var fileSampleStartOffset = AudioMath.toByteOffset(trackSample.startOffset)

                // Keep offsets on even bytes
                var sampleStartOffset = trackSample.startScaled
                if ((sampleStartOffset % 2) != 0) {
                    sampleStartOffset++
                }
                var sampleEndOffset = trackSample.endScaled

                if ((sampleEndOffset % 2) != 0) {
                    sampleEndOffset++
                }

                // Do not exceed the edited file size or the buffer capacity
                val maxCopiableFromSample = min(sampleEndOffset - sampleStartOffset, editedData.size)
                val destPosition = sampleStartOffset - firstStartOffset
                // Takes the smallest of the sample's length, the buffer space left from
                // destPosition, and the file bytes left from fileSampleStartOffset. Example: a
                // sample length of 4000 and a buffer of 99766 at dest 0, with a 50000-byte file
                // read from offset 48000, gives 2000.
                var effectiveLength = min(min(maxCopiableFromSample, reqLengthInShorts - destPosition), editedData.size - fileSampleStartOffset)

                // Once any of these sizes is under one header, the buffer is returned as filled so
                // far, and the fade below is not applied.
                if (editedData.size < 78 || reqLengthInShorts < 78 || effectiveLength < 78) {
                    return tempBuffer
                }

                // Skip the WAV header, then copy
                fileSampleStartOffset += 78
                effectiveLength -= 78
                System.arraycopy(editedData, fileSampleStartOffset, tempBuffer, destPosition, effectiveLength)
                i++
            }

            // The fade-out length in bytes; the native call receives reqLengthInShorts minus this
            // value as the point where the fade-out starts.
            val fadeOutTempBuffer =
                AudioMath.toByteOffset(track.fadeOutDuration)
            MixUtilNative.fadeInOutVolume(
                tempBuffer,
                reqLengthInShorts,
                0,
                0,
                0,
                track.fadeInDuration,
                reqLengthInShorts - fadeOutTempBuffer,
                0,
                track.fadeOutDuration,
                track.volumeFactor
            )
            // When includeHeader is true, the buffer gets one further 0.5 scaling after the fade.
            if (includeHeader) {
                MixUtilNative.adjustVolume(tempBuffer, reqLengthInShorts, 0.5f)
            }
        }
        return tempBuffer
    }

    /**
     * Returns a zero-filled buffer of `length` bytes holding the parts of each sample that overlap
     * the window [position, position + length). Each sample is read through a newly opened stream.
     * checkAndReturnSilence limits the work to the first sample. If an IOException occurs, the
     * buffer is returned as filled so far.
     */
    @JvmStatic
    fun readTrackSamples(
        track: Track,
        length: Int,
        position: Int,
        isSingleTrack: Boolean,
        checkAndReturnSilence: Boolean
    ) : ByteArray {
        val sampleList = track.samples
        var tempBuffer = byteArrayOf()
        try {
            var samplesCount = sampleList.size
            tempBuffer = ByteArray(length)
            // Holds the previous iteration's sampleLength; it is read only by the final else
            // branch below.
            var totalSamplesRead = length
            var referenceSample = 0
            // For a single track, all offsets are rebased so that the first sample's start maps to
            // 0.
            if (isSingleTrack) {
                val sample = sampleList[0]
                referenceSample = AudioMath.toByteOffset(sample.start)
            }
            if (checkAndReturnSilence) {
                samplesCount = 1
            }
            var fileStream: FileInputStream? = null
            var bufferPosition = 0
            for (i in 0 until samplesCount) {
                fileStream = FileInputStream(track.editedMusicWav)

                var sStart = sampleList[i].startScaled
                var sEnd = sampleList[i].endScaled
                // Account for WAV header per sample
                sStart -= 78 * i
                if ((sStart % 2) != 0) {
                    sStart++
                }
                sEnd -= 78 * (i + 1)
                if ((sEnd % 2) != 0) {
                    sEnd++
                }
                if (isSingleTrack) {
                    sStart -= referenceSample
                    sEnd -= referenceSample
                }
                var sampleLength = sEnd - sStart

                // A sample that ends at or before the window is skipped.
                if (position >= sEnd) {
                    fileStream.close()
                    continue
                }
                // A sample starting at or after the window's end stops the loop and returns, so
                // later samples are never examined; the list order therefore matters.
                if ((position + length) <= sStart) {
                    fileStream.close()
                    return tempBuffer
                }

                var sstart = 0
                // Case 1 is a sample that starts inside the window. Example: position 1000, length
                // 500, sStart 1200, sampleLength 800 gives bufferPosition 200, and the length is
                // clipped to 300 so the copy stops at the window end.
                if (sStart > position) {
                    bufferPosition = sStart - position
                    if ((sStart + sampleLength) > (position + length)) {
                        sampleLength = (length - bufferPosition)
                    }
                } else if ((sStart + sampleLength) > position) {
                    sstart = position - sStart
                    bufferPosition = 0
                    sampleLength = if ((sStart + sampleLength) > (position + length)) {
                        (length)
                    } else {
                        sampleLength - sstart
                    }
                } else {
                    sampleLength = totalSamplesRead
                }

                // startOffset moves the read further into the edited file, converted to bytes.
                if (sampleList[i].startOffset > 0) {
                    sstart += AudioMath.toByteOffset(sampleList[i].startOffset)
                }

                if (sampleLength > 0) {
                    // The header is skipped only when reading starts at the sample's first byte.
                    // Example: a length of 300 becomes 222 bytes read from offset 78. The clamp
                    // keeps short samples from producing a negative array size.
                    if (sstart == 0) {
                        sstart += 78
                        sampleLength -= 78

                        if (sampleLength < 0) {
                            sampleLength = 0
                        }
                    }

                    // The stream is new, so sstart works as an absolute file offset.
                    fileStream.skip(sstart.toLong())

                    val readlen: ByteArray
                    readlen = ByteArray(sampleLength)

                    fileStream.read(readlen)
                    // bufferPosition keeps its last value between iterations and is reset only by
                    // the two overlap cases.
                    System.arraycopy(readlen, 0, tempBuffer, bufferPosition, sampleLength)
                }
                totalSamplesRead = sampleLength
                fileStream.close()
            }
            fileStream!!.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return tempBuffer
    }

    /**
     * Mixes every audible track into a fixed 500000-byte output for the window starting at
     * mixedBufferStart. Each track is read with readTrackSamples, given its fades by
     * adjustVolumeForTrack, and summed by mixArrays at offset 0.
     */
    internal fun mixSegment(
        tracks: List<Track>?,
        mixedBufferSize: Int,
        mixedBufferStart: Int
    ): ByteArray {
        val lengthInShorts = AudioMath.toByteOffset(mixedBufferSize)
        val outputBuffer = ByteArray(500000)
        for (trackIndex in 0 until (tracks?.size ?: 0)) {
            val track = tracks?.get(trackIndex)
            if (track != null) {
                // Skips tracks that are muted, that report no audio frames, or that have no
                // samples.
                if (!track.isMute && !track.hasNoAudioFrames() && track.sampleCount != 0) {
                    val trackStartShort = AudioMath.toByteOffset(track.firstSampleStartTime)
                    val curPosLocked = mixedBufferStart
                    // Includes a track only if its first sample starts no later than the window
                    // end. Example: a window start of 200000 and a track start of 650000 gives
                    // 700000 >= 650000, so the track is included.
                    if ((curPosLocked + 500000) >= trackStartShort) {
                        val tempBuffer =
                            readTrackSamples(
                                track,
                                500000,
                                mixedBufferStart,
                                false,
                                false
                            )
                        if (tempBuffer.size != 0) {
                            adjustVolumeForTrack(track, tempBuffer, mixedBufferStart, false)
                            MixUtilNative.mixArrays(
                                0,
                                outputBuffer,
                                500000,
                                tempBuffer,
                                tempBuffer.size
                            )
                            System.gc()
                        }
                    }
                }
            }
        }
        return outputBuffer
    }

    /**
     * Exchanges the two 2-byte halves of every 4-byte group in place, so bytes [a, b, c, d] become
     * [c, d, a, b]. Buffers whose size is not a multiple of 4 are left untouched.
     */
    internal fun swapSamplePairs(tempBuffer: ByteArray) {
        val tmp4 = ByteArray(2)
        val tmp16 = ByteArray(2)

        if (tempBuffer.size % 4 != 0) {
            return
        }
        var i = 0
        while (i < tempBuffer.size) {
            tmp4[0] = tempBuffer[i]
            tmp4[1] = tempBuffer[i + 1]
            tmp16[0] = tempBuffer[i + 2]
            tmp16[1] = tempBuffer[i + 3]

            tempBuffer[i] = tmp16[0]
            tempBuffer[i + 1] = tmp16[1]
            tempBuffer[i + 2] = tmp4[0]
            tempBuffer[i + 3] = tmp4[1]
            i += 4
        }
    }

    /**
     * Returns the duration in milliseconds read from the first track's format.
     */
    fun getDurationMs(file: File?): Int {
        // A null file, a missing duration key, an IOException or an IllegalArgumentException each
        // give 0. The format's duration is in microseconds, so 2500000 becomes 2500 ms.
        if (file == null) return 0
        val mediaExtractor = MediaExtractor()
        var durationMs = 0L
        try {
            mediaExtractor.setDataSource(file.path)
            val format = mediaExtractor.getTrackFormat(0)
            try {
                durationMs = format.getLong(MediaFormat.KEY_DURATION) / 1000
            } catch (ex: NullPointerException) {
                return 0
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return 0
        } catch (e: IllegalArgumentException) {
            return 0
        }

        mediaExtractor.release()
        return durationMs.toInt()
    }

    /**
     * Returns the duration in milliseconds using the [MediaPlayer] class.
     */
    fun getPlayerDuration(file: File): Int {
        // MediaPlayer reports the duration in milliseconds. If prepare throws IOException, the
        // stack trace is printed and the duration is still read from the player.
        val player = MediaPlayer()
        try {
            player.setDataSource(file.path)
            player.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val duration = player.duration
        player.release()
        return duration
    }

    /**
     * Matching uses the text after the last dot, lowercased with the default locale, so "song.MP3"
     * gives MP3. A path without a dot is used whole. An unknown extension falls back to MIME
     * probing below.
     */
    fun getAudioFormat(srcPath: String): AudioFormat? {
        val split = srcPath.split("\\.".toRegex()).toTypedArray()
        val type = split[split.size - 1]
        var audioFormat: AudioFormat? = null

        when (type.lowercase(Locale.getDefault())) {
            "mp3" -> audioFormat = AudioFormat.MP3
            "aac" -> audioFormat = AudioFormat.AAC
            "flac" -> audioFormat = AudioFormat.FLAC
            "m4a" -> audioFormat = AudioFormat.M4A
            "wav" -> audioFormat = AudioFormat.WAV
            "wma" -> audioFormat = AudioFormat.WMA
            "ogg" -> audioFormat = AudioFormat.OGG
        }

        if (audioFormat == null) {
            // The substring checks run in the order written, so "audio/mpeg" gives MP3 and
            // "audio/mp4a-latm" gives M4A. An empty MIME type matches nothing, and the function
            // returns null.
            val mimeType = getMimeType(srcPath)
            audioFormat = if (mimeType.contains("flac")) {
                AudioFormat.FLAC
            } else if (mimeType.contains("mpeg") || mimeType.contains("mp3")) {
                AudioFormat.MP3
            } else if (mimeType.contains("wma")) {
                AudioFormat.WMA
            } else if (mimeType.contains("aac")) {
                AudioFormat.AAC
            } else if (mimeType.contains("m4a") || mimeType.contains("mp4")) {
                AudioFormat.M4A
            } else if (mimeType.contains("wav") || mimeType.contains("raw")) {
                AudioFormat.WAV
            } else if (mimeType.contains("ogg")) {
                AudioFormat.OGG
            } else {
                audioFormat
            }
        }

        return audioFormat
    }

    /**
     * Returns "" on IOException. A format without KEY_MIME throws from `!!`.
     */
    fun getMimeType(path: String?): String {
        val mediaExtractor = MediaExtractor()
        var mimeType = ""
        try {
            mediaExtractor.setDataSource(path!!)
            val mediaFormat = mediaExtractor.getTrackFormat(0)
            mimeType = mediaFormat.getString(MediaFormat.KEY_MIME)!!
        } catch (e: IOException) {
            e.printStackTrace()
        }
        mediaExtractor.release()
        return mimeType
    }

    /**
     * Builds a 16-bit PCM recording configuration from the source id, the channel mask and the
     * sample rate in Hz.
     */
    fun createEncoderSettings(
        source: AudioSource,
        channel: ChannelMode,
        sampleRate: SampleRate
    ): omrecorder.PullableSource = omrecorder.PullableSource.Default(
            omrecorder.AudioRecordConfig.Default(
                source.sourceId,
                android.media.AudioFormat.ENCODING_PCM_16BIT,
                channel.channelMask,
                sampleRate.hz
            )
        )

    /**
     * Loads the tracks and duration on an IO coroutine, then passes them to mixTracksToFileAsync
     * with no progress listener, which launches a second coroutine. A null project throws inside
     * the coroutine. The scope is not kept, so the work cannot be cancelled from here.
     */
    fun exportMusicAsync(
        currentProject: EditorProject?,
        outputFile: File,
        callback: ResultCallback<Boolean>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = ProjectCreator.loadTrackList(currentProject!!)
            val duration = ProjectCreator.readDurationFromMetadata(currentProject)
            mixTracksToFileAsync(result, duration, outputFile, null, callback)
        }
    }

    /**
     * Splits the message on spaces and keeps the text after "=" in the last token that contains
     * "time=". Example: "frame=10 time=00:01:02.50 bitrate=x" passes "00:01:02.50" on. With no
     * such token, the default string is parsed.
     */
    fun parseProgressTime(progressMessage: String): Long {
        var time = "00:00:00.00"
        val split = progressMessage.split(" ".toRegex()).toTypedArray()
        for (s in split) {
            if (s.contains("time=")) {
                time = s.substring(s.indexOf("=") + 1)
            }
        }
        return TimeFormatter.INSTANCE.parseTimestamp(time)
    }

    /**
     * Same MediaPlayer approach as getPlayerDuration, but it takes a path string.
     */
    fun getDurationFromPath(context: Context?, path: String?): Int {
        val player = MediaPlayer()
        try {
            player.setDataSource(path)
            player.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val duration = player.duration
        player.release()
        return duration
    }

    /**
     * A null file does nothing. Otherwise the file is parsed on a new thread, and the callback is
     * posted to the UI lane. If parsing throws, the failure is only logged and the callback is
     * never called.
     */
    fun loadSoundFileAsync(file: File?, loadSoundFileCallback: SampleListener) {
        if (file != null) {
            Thread {
                try {
                    val soundFile = CheapSoundFile.create(if (file != null) file.absolutePath else null)
                    TaskExecutor.getInstance().execute(
                        Lane.UI,
                        Runnable { loadSoundFileCallback.onSampleLoaded(soundFile) })
                } catch (e: Exception) {
                    Log.d("SoundStudio", "Empty file")
                }
            }.start()
        }
    }

    /**
     * Launches WriteWavTask as the coroutine block on the IO dispatcher, passing the tracks,
     * duration, file, callback and optional progress listener.
     */
    fun mixTracksToFileAsync(list: List<Track>?, projectDuration: Int, audioFile: File?, progressTracker: SelectionListener<Long>?, actionCallback: ResultCallback<Boolean>) {
        CoroutineScope(Dispatchers.IO).launch(
            block = WriteWavTask(projectDuration, audioFile, list, actionCallback, progressTracker)
        )
    }
}
