package com.solvafen.beatbox.trackview

import android.media.AudioTrack

// Plays the track without the part between the markers (it is skipped), to the end of the track
internal class LoopPlaybackListener(private val view: TrackCutView) : AudioTrack.OnPlaybackPositionUpdateListener {
    override fun onMarkerReached(track: AudioTrack?) {}

    override fun onPeriodicNotification(track: AudioTrack?) {
        val wrapper = view.musicTrackWrapper ?: return
        val position = wrapper.player?.position?.toInt() ?: return
        if (position >= wrapper.track.durationMs) {
            view.post { view.cutActionListener?.onStart() }
            return
        }
        if (position >= wrapper.loopLength && position < wrapper.frameOffset) {
            wrapper.seekPlayback(wrapper.frameOffset)
        }
        view.post { view.followPlayback(position) }
    }
}
