/*
 * Builds a waveform preview of the fragment's source file. It wraps the file in a track and player
 * and creates a TrackCutView tied to the fragment's scroll view and tool mask. It then reads the
 * edited WAV on the IO dispatcher and switches to Main to apply the duration, frame count and
 * gains and attach the view. The fragment's context and attachment are checked before UI work at
 * each stage, because the fragment may be gone by the time the read ends.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom

import android.view.ViewGroup
import android.widget.FrameLayout
import com.solvafen.beatbox.common.listener.impl.NoOpTrackListener
import com.solvafen.beatbox.device.audio.sound.CheapSoundFile
import com.solvafen.beatbox.device.track.Track
import com.solvafen.beatbox.device.track.TrackPlayer
import com.solvafen.beatbox.pagesredesign.editor.EditorActivity
import com.solvafen.beatbox.trackview.TrackCutView
import com.solvafen.beatbox.audio.TimeFormatter
import com.solvafen.beatbox.view.container.LockableHorizontalScrollView
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Creates the preview view for the source track, then reads its waveform
 * in the background and shows it once loaded.
 */
internal class AddTrackCoroutine(
    private val fragment: CustomDrumButtonSettingsFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Drops any earlier preview so that a reload does not stack views.
        fragment.binding.trackContainer.removeAllViews()

        val cheapFile = fragment.sourceFile

        val musicTrack =
            Track.create(cheapFile, cheapFile, UUID.randomUUID().toString(), -1)

        val musicTrackWrapper = TrackPlayer(musicTrack)

        // Stops before any view is built if the fragment has lost its context or been detached,
        // since requireActivity would throw.
        if (fragment.context == null || fragment.isDetached) return

        val trackPreviewAdapter = TrackCutView(fragment.requireActivity())
        trackPreviewAdapter.musicTrackWrapper = musicTrackWrapper

        trackPreviewAdapter.setShowSettingsButton(false)
        trackPreviewAdapter.setShowMoreButton(false)

        // While the track view holds a lock, the container's horizontal scrolling is turned off,
        // and it is turned back on on unlock.
        trackPreviewAdapter.setLockUnlockParentScrollListener(object : EditorActivity.OnToggleListener {
            override fun onToggle(lock: Boolean) {
                fragment.binding.trackScrollView.setAllowScroll(!lock)
            }
        })

        fragment.trackPreviewAdapter = trackPreviewAdapter
        // Only onClear is overridden: clearing the track reopens the tool mask, and every other
        // event falls through to the no-op base.
        fragment.trackPreviewAdapter?.setTrackActionListener(object : NoOpTrackListener() {
            override fun onClear() {
                fragment.openToolsMask()
            }
        })

        scope.launch(Dispatchers.IO) {
            // This stays null if the WAV cannot be read, and the Main block treats null as a
            // failed load.
            var file: CheapSoundFile? = null
            try {
                val editedFile = musicTrack.editedMusicWav
                file = CheapSoundFile.create(editedFile.path)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Launched as a child of the IO coroutine so that all view changes below run on the
            // main thread.
            launch(Dispatchers.Main) {
                // On a failed read, this hides progress if the fragment is still attached and
                // stops without adding the view or setting sourceLoaded.
                val soundFile = file ?: run {
                    if (fragment.context != null && !fragment.isDetached) fragment.progressHelper.hideProgress()
                    return@launch
                }

                if (fragment.context == null || fragment.isDetached) return@launch

                fragment.binding.playbackDurationPanel.durationMsValue.text =
                    TimeFormatter.formatMillis(fragment.loopLengthMs, false)

                // The track's duration is taken from the loop length, not from the file's own
                // frame count.
                musicTrack.setDuration(fragment.loopLengthMs, true)

                musicTrack.setAudioFramesCount(soundFile.numFrames)
                musicTrack.setAudioGains(soundFile.getFrameGains())

                fragment.binding.trackContainer.removeAllViews()
                fragment.binding.trackContainer.addView(fragment.trackPreviewAdapter, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))

                // Set only after the view is in place, so a true value means the preview exists.
                fragment.sourceLoaded = true

                // Posted so that the refresh and width update run after the container has handled
                // the newly added view.
                fragment.binding.trackContainer.post(Runnable {
                    fragment.trackPreviewAdapter?.refreshTrackView()

                    fragment.updateTrackWidth()
                })

                // Each scroll passes the container's X offset to the track view and redraws it,
                // keeping the two in step.
                fragment.binding.trackScrollView.setOnScrollListener(object : LockableHorizontalScrollView.OnScrollListener {
                    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
                        fragment.trackPreviewAdapter?.setParentScrollX(x)
                        fragment.trackPreviewAdapter?.invalidateTrackView()
                    }
                })

                fragment.trackPreviewAdapter?.invalidateTrackView()

                fragment.progressHelper.hideProgress()
            }
        }
    }
}
