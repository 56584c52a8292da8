package com.solvafen.beatbox.pagesredesign.editor

import com.solvafen.beatbox.device.audio.sound.CheapSoundFile
import com.solvafen.beatbox.device.track.TrackPlayer
import com.solvafen.beatbox.render.TaskExecutor
import com.solvafen.beatbox.audio2.AudioUtils
import java.io.File
import java.io.IOException

/**
 * Decodes the track's edited audio, then on the UI thread applies the
 * result to the [TrackPlayer]'s track and refreshes the editor. If decoding
 * failed, the first pending music track wrapper is dropped instead.
 */
internal class TrackLoadTask(
    private val activity: EditorActivity,
    private val player: TrackPlayer,
    private val removeOriginally: Boolean,
    private val file: File?,
) : Runnable {
    override fun run() {
        // Decoding runs on the thread calling run(). Only an IOException is caught and turned into
        // null; other exceptions propagate.
        val soundFile: CheapSoundFile? = try {
            CheapSoundFile.create(player.track.editedMusicWav.path)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        // Track, player and view changes happen only on the UI thread.
        TaskExecutor.getInstance().executeOnUi {
            if (soundFile != null) {
                val duration = AudioUtils.estimateDurationMs(player.track.editedMusicWav)
                player.track.setDuration(duration, true)
                player.track.audioFramesCount = soundFile.numFrames
                player.track.audioGains = soundFile.frameGains
                player.markFinished()
                activity.applyHistoryStep(5)
                activity.refreshPlayback()
                activity.viewModel.hideProgress()
                if (removeOriginally) {
                    // The source file is deleted only after a successful decode; on failure it is
                    // kept.
                    file?.delete()
                }
                activity.tracksLayout!!.rebuildTrackViews(false)
            } else {
                // Requires a non-empty list; removeAt(0) throws if it is empty.
                activity.viewModel.musicTrackWrapperList.removeAt(0)
                activity.viewModel.hideProgress()
            }
        }
    }
}
