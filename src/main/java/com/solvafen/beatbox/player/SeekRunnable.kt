/*
 * Moves a MultiTrackPlayer to a requested position by scaling it onto the mixed data, clearing
 * queued and pending audio, and storing new offsets. If playing, it rebuilds the audio track and
 * restarts the buffer thread before clearing isSeeking, then reports the position on the main
 * thread.
 */
package com.solvafen.beatbox.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SeekRunnable(private val player: MultiTrackPlayer, private val mFrame: Int) : Runnable {
    override fun run() {
        // With no mixed frames, nothing runs, so isSeeking stays unchanged.
        if (player.totalFrames > 0) {
            player.bufferQueue.clear()
            // For example, totalFrames 1000, activeLength 100 and mFrame 3 give ratio 10,
            // scaledFrame 30 and alignedFrame 32.
            val ratio: Float = player.totalFrames / player.activeLength.toFloat()
            val scaledFrame: Int = (mFrame * ratio).toInt()
            // round up to a whole 4-byte frame
            val alignedFrame: Int = if (scaledFrame % 4 != 0) scaledFrame + (4 - scaledFrame % 4) else scaledFrame
            player.offset = mFrame
            // Counts the 4-byte frames left after the seek point: (1000 - 32) / 4 = 242.
            player.markerPosition = (player.totalFrames - alignedFrame) / 4
            player.pendingBytes.set(0)
            player.position = 0
            player.volume = mFrame.toFloat()
            player.mixOffset = alignedFrame
            player.pendingBuffer = null
            if (player.isPlaying) {
                player.createAudioTrack(false) // a new track: its head at 0, its end marker where the mix now ends
                player.startBufferThread()
            }
            player.isSeeking = false
            // The callbacks run on the main dispatcher after isSeeking is already false.
            CoroutineScope(Dispatchers.Main).launch {
                if (player.playbackCallback != null) {
                    player.playbackCallback!!.onProgress(
                        player.volume,
                        mFrame.toFloat(),
                        mFrame == 0
                    )
                }
                if (player.playbackCallback != null) {
                    player.playbackCallback!!.onVolumeChange(mFrame.toFloat())
                }
                player.volume = mFrame.toFloat()
            }
        }
    }
}
