package com.solvafen.beatbox.trackview

import android.media.AudioTrack
import android.view.View
import com.solvafen.beatbox.timeline.AudioMath

// Plays the part kept between the markers: the playhead follows, and playback ends at the right marker
internal class CutPlaybackListener(private val view: TrackCutView) : AudioTrack.OnPlaybackPositionUpdateListener {
    override fun onMarkerReached(track: AudioTrack?) {}

    override fun onPeriodicNotification(track: AudioTrack?) {
        val wrapper = view.musicTrackWrapper ?: return
        val position = wrapper.player?.position?.toInt() ?: return
        if (position >= wrapper.frameOffset) {
            view.post { view.cutActionListener?.onStart() }
            return
        }
        view.post { view.followPlayback(position) }
    }
}

// Moves the playhead to the given position of the track being played on its own, keeping it on screen
internal fun TrackCutView.followPlayback(position: Int) {
    val wrapper = musicTrackWrapper ?: return
    val time = wrapper.track.firstSampleStartTime + position
    val x = AudioMath.timeToPixelsF(time.toDouble())
    setPlayedMillis(time)
    playhead?.visibility = View.VISIBLE
    playhead?.x = x
    playerListener?.onVolumeChanged(time.toFloat())
    dragPlayerPosition((trackView?.parentScrollX ?: 0) + resources.displayMetrics.widthPixels / 2.0, x.toDouble())
    invalidateTrackView()
}
