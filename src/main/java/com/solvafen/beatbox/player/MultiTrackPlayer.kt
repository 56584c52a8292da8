/*
 * Mixes the current tracks into 500000-byte PCM chunks on a background thread and streams them
 * through one AudioTrack from this thread. startPlayback, stopPlayer, stopAndRelease and the
 * buffering toggles only queue Runnables in pendingTasks, which run executes in order before
 * writing audio, so the thread must be started for them to take effect. BufferFillThread adds
 * chunks to bufferQueue and advances position, while run writes them out in minBufferSize slices
 * and counts written bytes in pendingBytes. The AudioTrack listener turns the playback head into
 * millisecond progress for PlaybackCallback and handles looping or completion at the end marker.
 */
package com.solvafen.beatbox.player

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Build
import android.util.Log
import com.solvafen.beatbox.device.track.Track
import com.solvafen.beatbox.nativeclasses.MixUtilNative
import com.solvafen.beatbox.audio2.AudioUtils
import com.solvafen.beatbox.timeline.AudioMath
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultiTrackPlayer() : Thread() {

    /**
     * Chunk currently being written; bufferOffset is its first unwritten byte and is reset to 0
     * whenever a new chunk is polled.
     */
    var pendingBuffer: ByteArray? = null
    private var bufferOffset: Int = 0

    /**
     * Setting tracks or currentTrackIndex recomputes the lengths and markerPosition, but the
     * marker reaches the AudioTrack only when createAudioTrack builds a new one.
     */
    var tracks: List<Track>? = null
        set(value) {
            field = value
            recalculateLengths()
        }
    /**
     * Hands mixed chunks from BufferFillThread to run; the fill thread stops producing while 3 or
     * more are waiting.
     */
    internal val bufferQueue: Queue<ByteArray> = LinkedBlockingQueue()

    /**
     * Bytes mixed so far, capped at totalFrames; run writes only while pendingBytes has not passed
     * it.
     */
    internal var position: Int = 0
    var maxLength: Int = 0
        private set

    var activeLength: Int = 0
        private set
    /**
     * Starts as an empty lambda, not null; after the first write it is cleared and does not run
     * again until playWithCallback sets a new one.
     */
    var bufferingFinishedCallback: (() -> Unit)? = { }

    internal var started: Boolean = false

    val maxLengthBytes: Int
        get() = AudioMath.msToBytes(maxLength)
    @Volatile
    internal var pendingBytes: AtomicInteger = AtomicInteger(0)

    @Volatile
    var isFinished = false

    /**
     * Queued rather than set directly, so the flag changes in order with other tasks; while it is
     * true run writes nothing and BufferFillThread mixes nothing.
     */
    fun queueBufferingStart() {
        pendingTasks.add(Runnable {
            isBuffering = true
        })
    }

    var currentTrackIndex: Int = -1
        set(value) {
            field = value
            recalculateLengths()
        }

    var isLooping = false

    fun hasPlayableTracks(): Boolean {
        tracks ?: return false

        return currentTracks.any { !it.hasNoAudioFrames() && !it.isMute }
    }

    val currentTracks: List<Track>
        get() {
            val index = currentTrackIndex
            // A valid currentTrackIndex selects that one track even if muted; otherwise with no
            // solo tracks every unmuted track plays, and with any solo track only unmuted solo
            // tracks play. Example: A, B(solo), C(solo, muted) with index -1 give [B].
            return when {
                index >= 0 && index < (tracks?.size ?: 0) -> listOf(tracks!!.get(index))
                primaryTracks.isEmpty() -> activeTracks
                else -> primaryTracks.filter { !it.isMute }
            }
        }


    val activeTracks: List<Track>
        get() = tracks.orEmpty().filter { !it.isMute }


    val primaryTracks: List<Track>
        get() = tracks.orEmpty().filter { it.isSolo }

    /**
     * No-op without a track; API 21 and later use setVolume, older ones set both channels to the
     * same level.
     */
    internal fun applyVolumeToTrack(volume: Float) {
        audioTrack?.let { track ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                track.setVolume(volume)
            } else {
                @Suppress("DEPRECATION")
                track.setStereoVolume(volume, volume)
            }
        }
    }


    /**
     * activeLength is the longest unmuted current track, maxLength the longest of all tracks. With
     * null tracks both become 0 and the early return leaves totalFrames and markerPosition
     * unchanged.
     */
    fun recalculateLengths() {
        activeLength = 0
        maxLength = 0
        val trackList = tracks ?: return

        for (track in currentTracks) {
            if (!track.isMute && track.getTotalLength() >= activeLength) {
                activeLength = track.getTotalLength()
            }
        }
        for (track in trackList) {
            if (track.getTotalLength() >= maxLength) {
                maxLength = track.getTotalLength()
            }
        }

        // 176400 bytes per second: 44100 Hz, 16-bit stereo
        totalFrames = (activeLength / 1000f * 176400f).toInt()
        // Four bytes per 16-bit stereo frame, so the marker is in frames. Example: activeLength
        // 10000 ms gives totalFrames 1764000 and markerPosition 441000.
        markerPosition = totalFrames / 4
    }


    internal var bufferThread: BufferFillThread? = null

    /**
     * Used both as the AudioTrack buffer size and as the largest slice run writes at once.
     */
    internal val minBufferSize =
        AudioTrack.getMinBufferSize(
            44100,
            AudioFormat.CHANNEL_CONFIGURATION_STEREO,
            AudioFormat.ENCODING_PCM_16BIT
        )

    internal var audioTrack: AudioTrack? = null

    internal var pendingFrames = 0
    var totalFrames = 0
        private set
    internal var markerPosition = 0
    internal var mixOffset = 0

    @Volatile
    var isPlaying = false
        internal set


    @Volatile
    var isBuffering = false
        internal set

    /**
     * Checked only by onPeriodicNotification, so disabling stops progress reports, not playback.
     */
    internal var isEnabled = true

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    var isSeeking = false

    internal val playbackListener = object : AudioTrack.OnPlaybackPositionUpdateListener {
        override fun onMarkerReached(track: AudioTrack) {
            // Looping queues a seek to 0; otherwise stopPlayer(true) queues its stop while
            // onComplete is called at once, before that task runs.
            if (isLooping) {
                seekTo(0, true)
            } else if (playbackCallback != null) {
                stopPlayer(true)
                playbackCallback!!.onComplete()
            }
        }

        override fun onPeriodicNotification(track: AudioTrack) {
            if (!isEnabled) return
            if ((!isPlaying && !isBuffering) || audioTrack == null || isFinished) return

            // Head frames times 4 give bytes, the unit of totalFrames, so progress is milliseconds
            // plus offset. Example: activeLength 10000, head 220500 frames gives 882000 of 1764000
            // bytes, so progress is 5000 + offset.
            val playedFrames = computePlaybackPosition() * 4f
            val progress =
                ceil(activeLength.toDouble() * (playedFrames / totalFrames)).toFloat() + offset

            if (!isSeeking) {
                CoroutineScope(Dispatchers.Main).launch {
                    // The previous progress stored in volume is passed as currentVolume, then
                    // replaced by the new progress.
                    playbackCallback?.onProgress(volume, progress, false)
                    volume = progress
                }
            }
        }
    }

    private val pendingTasks: Queue<Runnable> = LinkedBlockingQueue()

    internal var volume = 0f
    internal var offset: Int = 0
    var playbackCallback: PlaybackCallback? = null


    init {
        MixUtilNative.setCanceled(false)
        pendingBytes.set(0)
    }


    /**
     * Without post the SeekRunnable runs at once on the calling thread, which lets tasks already
     * on the player thread seek without queuing again.
     */
    fun seekTo(msOffset: Int, post: Boolean) {
        isSeeking = true

        val task = SeekRunnable(this, msOffset)

        if (post) {
            pendingTasks.add(task)
        } else {
            task.run()
        }
    }


    /**
     * isSeeking is set at once to hold off progress reports and cleared only at the end of the
     * queued task. With updateProgress the seek goes to 0, otherwise to the current progress
     * computed as in onPeriodicNotification.
     */
    fun stopPlayer(updateProgress: Boolean = false) {
        isSeeking = true

        pendingTasks.add(Runnable {
            isPlaying = false
            isBuffering = true

            if (updateProgress) {
                seekTo(0, false)
            } else {
                val playedFrames = computePlaybackPosition() * 4f
                val progress =
                    ceil(activeLength.toDouble() * (playedFrames / totalFrames)).toFloat() + offset
                seekTo(progress.toInt(), false)
            }

            setNativeCanceled(true)
            bufferThread?.setCancelled(true)

            CoroutineScope(Dispatchers.Main).launch {
                // Requires playbackCallback to be set when this coroutine runs.
                playbackCallback!!.stop()
            }

            isSeeking = false
        })
    }


    /**
     * Returns 0 without a track or when it throws IllegalStateException; a head past totalFrames
     * is wrapped. Example: totalFrames 1000, head 1500 gives 500.
     */
    internal fun computePlaybackPosition(): Int {
        return try {
            var position = audioTrack?.playbackHeadPosition ?: 0
            if (totalFrames in 1..<position) {
                position %= totalFrames
            }
            position
        } catch (_: IllegalStateException) {
            0
        }
    }


    override fun run() {
        super.run()

        while (!isFinished) {
            // Queued tasks run first, and the loop restarts after any ran so the flags they
            // changed are re-read before writing.
            if (runPendingTasks()) continue

            if (!isPlaying || isBuffering) continue
            if (pendingBuffer == null && bufferQueue.isEmpty()) continue

            if (pendingBuffer == null) {
                pendingBuffer = bufferQueue.poll()

                bufferOffset = 0
            }

            // Example: totalFrames 1764000; four chunks queue 2000000 bytes but position stops at
            // 1764000, so writing stops once pendingBytes exceeds it.
            if (pendingBytes.get() <= position && pendingBuffer != null) {
                audioTrack?.let { track ->
                    if (track.state == AudioTrack.STATE_INITIALIZED) {

                        var writeChunk = minBufferSize
                        if (bufferOffset + writeChunk >= pendingBuffer!!.size) {
                            writeChunk = pendingBuffer!!.size - bufferOffset
                        }

                        // The blocking byte-array write paces this loop to playback speed.
                        track.write(pendingBuffer!!, bufferOffset, writeChunk)
                        bufferOffset += writeChunk

                        pendingBytes.addAndGet(writeChunk)



                        if (bufferOffset >= pendingBuffer!!.size) {
                            pendingBuffer = null
                        }
                        // All launches run in turn on the main thread, so the first one runs the
                        // callback and clears it for the rest.
                        CoroutineScope(Dispatchers.Main).launch {
                            bufferingFinishedCallback?.let { callback ->
                                callback()
                                bufferingFinishedCallback = null
                            }
                        }

                    }
                }
            }
        }
    }


    private fun runPendingTasks(): Boolean {
        var didWork = false
        while (!pendingTasks.isEmpty()) {
            val task = pendingTasks.poll()
            if (task != null) {
                didWork = true
                task.run()
            }
        }
        return didWork
    }

    /**
     * Releases any previous track before building the new one; notifications come every 100
     * frames. started records whether play succeeded, which decides whether stopAndRelease
     * releases the track.
     */
    internal fun createAudioTrack(post: Boolean) {
        val task = Runnable {
            audioTrack?.release()

            audioTrack = AudioTrack(
                AudioManager.STREAM_MUSIC,
                44100,
                AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize,
                AudioTrack.MODE_STREAM
            )

            audioTrack!!.apply {
                setPositionNotificationPeriod(100)
                setPlaybackPositionUpdateListener(playbackListener)
                setNotificationMarkerPosition(markerPosition)
                applyVolumeToTrack(1f)

                try {
                    play()
                    started = true
                } catch (_: IllegalStateException) {
                    started = false
                }
            }
        }

        if (post) {
            pendingTasks.add(task)
        } else {
            task.run()
        }
    }


    fun playWithCallback(callback: () -> Unit) {
        bufferingFinishedCallback = callback
        startPlayback()
    }

    /**
     * isFinished is cleared at once; the queued task runs on the player thread, so it creates the
     * track directly, lifts the native cancel flag and starts a fresh BufferFillThread.
     */
    fun startPlayback() {
        isFinished = false

        pendingTasks.add(Runnable {
            createAudioTrack(false)
            setNativeCanceled(false)
            isPlaying = true

            if (isBuffering && audioTrack?.state == AudioTrack.STATE_INITIALIZED) {
                try {
                    audioTrack?.play()
                } catch (_: IllegalStateException) {
                    Log.e("ZazaBeatBox", "Error play")
                }
            }

            isBuffering = false
            startBufferThread()
        })
    }


    internal fun setNativeCanceled(value: Boolean) {
        MixUtilNative.setCanceled(value)
    }


    // Cancels any running mixing thread and starts a fresh one
    internal fun startBufferThread() {
        // A cancelled thread drops the chunk it is mixing; mixOffset is kept, so the new thread
        // continues from the same place.
        bufferThread?.let { thread ->
            thread.setCancelled(true)
            thread.interrupt()
        }
        val thread = BufferFillThread()
        bufferThread = thread
        thread.start()
    }


    fun stopAndRelease() {
        pendingTasks.add(Runnable {
            isPlaying = false
            // Ends both this thread's loop and BufferFillThread's loop.
            isFinished = true

            if (started && audioTrack?.state == AudioTrack.STATE_INITIALIZED) {
                audioTrack?.release()
            }

            bufferQueue.clear()
            System.gc()
        })
    }


    fun queueBufferingStop() {
        pendingTasks.add(Runnable {
            isBuffering = false
        })
    }


    inner class BufferFillThread : Thread() {

        @Volatile
        private var cancelled = false

        fun setCancelled(value: Boolean) {
            cancelled = value
        }

        // Mixes the next 500000-byte chunk of all current tracks and queues it for playback
        private fun fillBuffer() {
            pendingFrames = AudioMath.msToBytes(activeLength)


            val bufferData = ByteArray(500000)
            val activeTracks = currentTracks

            for (track in activeTracks) {
                if (track.isMute || track.hasNoAudioFrames() ||
                    track.audioFramesCount == 0
                ) {
                    continue
                }

                // Example: startOffset 1200000 skips chunks at mixOffset 0 and 500000 and is first
                // mixed at mixOffset 1000000, since 1500000 reaches it.
                val startOffset = AudioMath.msToBytes(track.firstSampleStartTime)

                if (mixOffset + 500000 >= startOffset) {
                    val trackSamples =
                        AudioUtils.readTrackSamples(track, 500000, mixOffset, false, false)

                    if (trackSamples.isNotEmpty()) {
                        AudioUtils.adjustVolumeForTrack(track, trackSamples, mixOffset, false)

                        // Every track of this chunk is handed to mixArrays with the same
                        // bufferData array.
                        MixUtilNative.mixArrays(
                            0,
                            bufferData,
                            bufferData.size,
                            trackSamples,
                            trackSamples.size
                        )

                        System.gc()
                    }
                }
            }

            // A chunk finished after cancellation is dropped and mixOffset stays, so the range is
            // mixed again. position goes 500000, 1000000, 1500000, 1764000 for totalFrames
            // 1764000, then stays.
            if (!cancelled) {
                mixOffset += 500000
                bufferQueue.add(bufferData)
                position += min(500000, totalFrames - position)
            }
        }

        override fun run() {
            super.run()
            while (!isFinished && !cancelled) {
                if (isPlaying && !isBuffering && bufferQueue.size < 3) {
                    fillBuffer()
                }
            }
        }
    }


    fun getOffset(): Int = offset

    fun allTracksFinished(): Boolean {
        // True for null or empty tracks, since all on an empty list is true.
        return tracks?.all { it.hasNoAudioFrames() } ?: true
    }

    /**
     * onProgress and stop are invoked through Dispatchers.Main; onComplete is called directly from
     * the marker listener.
     */
    interface PlaybackCallback {
        fun onProgress(currentVolume: Float, progress: Float, firstPlay: Boolean)
        fun onVolumeChange(currentVolume: Float)
        fun onComplete()
        fun stop()
    }
}
