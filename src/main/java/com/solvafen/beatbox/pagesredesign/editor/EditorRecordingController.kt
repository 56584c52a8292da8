/*
 * Records a new microphone track into the editor. toggleRecording posts startRecordingTask, which
 * adds an empty track, takes the first track player as the target and builds a WAV recorder on
 * that track's content file. applyHeadsetRouting then starts capture either at once or, with a
 * wired headset, from the multi-track player's playback callback. progressTicker runs every 50 ms
 * to grow the track and scroll the timeline, and it ends the take after 300000 ms (five minutes).
 * stopRecordingInternal stops the recorder, restores the player and UI, and loads the recorded
 * file to fill the track's frames, gains and edited copy.
 */
package com.solvafen.beatbox.pagesredesign.editor

import android.content.Context
import android.media.AudioManager
import android.os.AsyncTask
import android.os.Handler
import android.view.View
import android.widget.Toast
import com.voxbox.drumpad.R
import com.solvafen.beatbox.DrumPadPrefs
import com.solvafen.beatbox.binding.EditorBinding
import com.solvafen.beatbox.common.listener.callback.SampleListener
import com.solvafen.beatbox.device.audio.sound.CheapSoundFile
import com.solvafen.beatbox.device.track.Track
import com.solvafen.beatbox.device.track.TrackPlayer
import com.solvafen.beatbox.player.MultiTrackPlayer
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.audio2.AudioSource
import com.solvafen.beatbox.audio2.AudioUtils
import com.solvafen.beatbox.audio2.ChannelMode
import com.solvafen.beatbox.audio2.SampleRate
import com.solvafen.beatbox.audio.FileUtils
import com.solvafen.beatbox.audio.TimeFormatter
import com.solvafen.beatbox.audio.ViewFader
import com.solvafen.beatbox.timeline.AudioMath
import com.solvafen.beatbox.view.custom.TracksLayout
import com.pixplicity.easyprefs.library.Prefs
import omrecorder.OmRecorder
import omrecorder.PullTransport
import omrecorder.Recorder
import java.io.File
import java.io.IOException

/**
 * Encapsulates the multi-track recording flow for the editor screen,
 * including headphone-aware playback coordination.
 */
class EditorRecordingController(
    private val activity: EditorActivity?,
    private val binding: EditorBinding
) {

    /**
     * The view model is fetched once, at construction, from the activity passed in.
     */
    private val viewModel: EditorViewModel = EditorActivity.provide(activity)
    /**
     * Falls back to 0 when the activity or its metrics are null. progressTicker uses half of this
     * width as the point where the timeline starts following the recording edge.
     */
    private val screenWidth: Int = activity?.getResources()?.getDisplayMetrics()?.widthPixels ?: 0
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the start task
     * and ticker both run there, one after another.
     */
    private val handler = Handler()

    /**
     * Becomes true as soon as a start is requested, before the recorder runs, so a second toggle
     * always takes the stop branch.
     */
    var isRecording = false
        private set
    /**
     * Wall-clock milliseconds taken in startAction; every tick measures elapsed time from here.
     */
    private var recordStartTime: Long = 0
    private var recorder: Recorder? = null
    var tracksLayout: TracksLayout? = null
    var listener: EditorActivity.OnEditorActionListener? = null
    /**
     * Set to the first track player in startRecordingTask. The load callback clears it only after
     * the recorded file has been processed, because that callback still reads it.
     */
    private var currentRecordingTrackController: TrackPlayer? = null

    /**
     * Pixel width of the recorded region at the previous tick; the next tick scrolls by the
     * difference.
     */
    private var scrollOffset: Int = 0

    /**
     * Prepares the take without starting capture: target track, recorder and playback state.
     * Capture begins later, in applyHeadsetRouting.
     */
    private val startRecordingTask: Runnable = object : Runnable {
        override fun run() {
            val trackControllers: List<TrackPlayer> = viewModel.musicTrackWrapperList
            val uiInteractionsManager: EditorUiController = viewModel.uiInteractionsManager
            val multiTrackPlayer: MultiTrackPlayer? = viewModel.multiTrackPlayer

            // With no activity, this undoes the editing chrome and looping and returns before any
            // recorder is built.
            if (activity == null) {
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()
                uiInteractionsManager.setEditingChrome(true)
                uiInteractionsManager.refreshEditorChrome()
                if (currentRecordingTrackController != null) {
                    currentRecordingTrackController!!.setLooping(false)
                }
                if (tracksLayout != null) {
                    tracksLayout!!.setRec(false)
                }
                return
            }

            activity.addEmptyTrack()
            binding.scrollView.scrollTo(0, 0)

            // The target is whatever sits at index 0 right after addEmptyTrack; redrawTrack(0) and
            // layoutTrackAt(0) later use the same index.
            currentRecordingTrackController = trackControllers[0]
            currentRecordingTrackController!!.setLooping(true)

            val audioSource: AudioSource = AudioSource.MIC
            val channelMode: ChannelMode = ChannelMode.STEREO
            val sampleRate: SampleRate = SampleRate.HZ_44100

            // Mic, stereo, 44100 Hz settings feed a pull transport; OmRecorder.wav only creates
            // the writer, and startRecording in startAction begins capture.
            val builder: PullTransport = PullTransport.Default(
                AudioUtils.createEncoderSettings(
                    audioSource,
                    channelMode,
                    sampleRate
                )
            )
            val track: Track = currentRecordingTrackController!!.track
            recorder = OmRecorder.wav(builder, track.getContentFile())

            ViewFader.instance.updateFade(binding.indicatorView, false, false)

            val audioManager: AudioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // Only with a wired headset and something playable: each player that is loaded or
            // stopping is released, the layout is locked and the multi-track player is disabled.
            if (audioManager.isWiredHeadsetOn() && multiTrackPlayer != null && multiTrackPlayer.hasPlayableTracks()) {
                for (tc: TrackPlayer in trackControllers) {
                    if (!tc.isStopping() && !tc.isLoaded) continue
                    tc.releaseAndCollect()
                }
                tracksLayout!!.setLocked(true, true)
                multiTrackPlayer.setEnabled(false)
            }

            applyHeadsetRouting(audioManager.isWiredHeadsetOn())
        }
    }

    /**
     * Example: 2000 ms after start, the duration becomes 2000, width is timeToPixels(2000), and
     * delta is that width minus the previous tick's width.
     */
    private val progressTicker: Runnable = object : Runnable {
        override fun run() {
            val recordDuration: Int = (System.currentTimeMillis() - recordStartTime).toInt()
            if (currentRecordingTrackController!!.track != null) {
                binding.currentRecordDuration.setText(
                    TimeFormatter.formatRecordTime(recordStartTime, System.currentTimeMillis())
                )
                currentRecordingTrackController!!.track.setDuration(recordDuration, false)
                viewModel.uiInteractionsManager.updateContentWidth()

                val widthPixels: Int = AudioMath.timeToPixels(recordDuration.toLong())
                val delta: Int = widthPixels - scrollOffset
                scrollOffset = widthPixels

                // The loop count is driven by the elapsed milliseconds of the take.
                currentRecordingTrackController!!.setLoopCount(recordDuration)

                // Example: screenWidth 1080 and scrollX 0 means scrolling starts once the edge
                // reaches 540 px, then moves by delta each tick.
                if (widthPixels >= binding.scrollView.getScrollX() + screenWidth / 2) {
                    binding.scrollView.scrollBy(delta, 0)
                }
                tracksLayout!!.redrawTrack(0)
            }
            // At 300000 ms toggleRecording takes its stop branch, because isRecording is still
            // true. Otherwise the ticker reposts itself after 50 ms.
            if (recordDuration >= 300000) {
                toggleRecording()
            } else {
                handler.postDelayed(this, 50)
            }
        }
    }

    /**
     * A headset means existing tracks can play while the mic records, so capture is chained to
     * playback start; without one, capture starts immediately.
     */
    private fun applyHeadsetRouting(headsetConnected: Boolean) {
        val uiInteractionsManager: EditorUiController = viewModel.uiInteractionsManager
        val multiTrackPlayer: MultiTrackPlayer? = viewModel.multiTrackPlayer

        uiInteractionsManager.setScrollEnabled(false)

        // recordStartTime is set and the ticker posted before recorder.startRecording, so measured
        // time includes recorder start-up.
        val startAction: () -> Unit = {
            if (tracksLayout != null) {
                tracksLayout!!.setRec(true)
                tracksLayout!!.layoutAllTracks()
            }
            binding.setTracksEmpty(false)
            currentRecordingTrackController!!.markFinished()
            tracksLayout!!.layoutTrackAt(0)

            recordStartTime = System.currentTimeMillis()
            handler.post(progressTicker)

            uiInteractionsManager.updateContentWidth()
            binding.currentRecordDuration.setText(TimeFormatter.INSTANCE.formatSeconds(0, false))

            recorder!!.startRecording()
        }

        // When the headset is on but the multi-track player is null, startAction never runs.
        if (headsetConnected) {
            if (multiTrackPlayer != null) {
                multiTrackPlayer.playWithCallback(startAction)
            }
        } else {
            startAction()
        }
    }

    /**
     * Only drops pending runnables; an active recorder keeps running.
     */
    fun cancelCallbacks() {
        handler.removeCallbacks(progressTicker)
        handler.removeCallbacks(startRecordingTask)
    }

    /**
     * Reverses the start sequence: flags and scrolling, pending runnables, headset playback, the
     * recorder, then post-processing of the recorded file.
     */
    private fun stopRecordingInternal() {
        val uiInteractionsManager: EditorUiController = viewModel.uiInteractionsManager
        val multiTrackPlayer: MultiTrackPlayer? = viewModel.multiTrackPlayer

        isRecording = false
        uiInteractionsManager.setScrollEnabled(true)
        handler.removeCallbacks(progressTicker)
        handler.removeCallbacks(startRecordingTask)

        val audioManager: AudioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Mirrors the start condition so the lock and the disabled player are undone only on the
        // same headset path.
        if (audioManager.isWiredHeadsetOn() && multiTrackPlayer != null && multiTrackPlayer.hasPlayableTracks()) {
            multiTrackPlayer.stopPlayer()
            tracksLayout!!.setLocked(false, false)
            uiInteractionsManager.showIndicator()
            multiTrackPlayer.setEnabled(true)
        }

        if (currentRecordingTrackController != null) {
            currentRecordingTrackController!!.loopCount = 0
        }

        uiInteractionsManager.setScrollEnabled(true)
        uiInteractionsManager.showIndicator()

        // An IOException from stopping is only printed; the track is still processed afterward.
        try {
            if (recorder != null) {
                recorder!!.stopRecording()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (currentRecordingTrackController != null) {
            currentRecordingTrackController!!.setLooping(false)
            currentRecordingTrackController!!.markFinished()

            // onPreExecute shows the progress mask. doInBackground only starts loadSoundFileAsync,
            // and the real work runs in its callback, which also hides the mask.
            object : AsyncTask<Void?, Void?, Void?>() {
                override fun onPreExecute() {
                    super.onPreExecute()
                    binding.progressMask.root.setVisibility(View.VISIBLE)
                    binding.progressMask.message.setText(activity?.getString(R.string.adding_track))
                }

                override fun doInBackground(vararg voids: Void?): Void? {
                    val recordedTrack: Track = currentRecordingTrackController!!.track
                    AudioUtils.loadSoundFileAsync(recordedTrack.getContentFile(), object : SampleListener {
                        override fun onSampleLoaded(soundFile: CheapSoundFile) {
                            val recordingTrack: Track = currentRecordingTrackController!!.track
                            recordingTrack.setAudioFramesCount(soundFile.numFrames)
                            currentRecordingTrackController!!.track.setAudioGains(soundFile.frameGains)

                            // The raw recording is copied to editedMusicWav. The final duration is
                            // then estimated from that copy and saved with the second setDuration
                            // argument set to true, where the ticker passed false.
                            FileUtils.copyFile(
                                currentRecordingTrackController!!.track.getContentFile(),
                                currentRecordingTrackController!!.track.editedMusicWav
                            )
                            val editedFile: File = currentRecordingTrackController!!.track.editedMusicWav
                            val editDuration: Int = AudioUtils.estimateDurationMs(editedFile)
                            currentRecordingTrackController!!.track.setDuration(editDuration, true)

                            uiInteractionsManager.updateContentWidth()
                            if (listener != null) {
                                // Tells the editor listener, if set, with action code 10.
                                listener!!.onEditorAction(10)
                            }
                            tracksLayout!!.rebuildTrackViews(true)
                            currentRecordingTrackController = null
                            binding.progressMask.root.setVisibility(View.GONE)
                        }
                    })
                    return null
                }
            }.execute()
        } else {
            // With no target track there is nothing to load, so only the layout is refreshed.
            tracksLayout!!.layoutAllTracks()
        }
    }

    /**
     * Starting only sets state and posts the start task; stopping logs analytics, restores chrome
     * and runs stopRecordingInternal.
     */
    fun toggleRecording() {
        val uiInteractionsManager: EditorUiController = viewModel.uiInteractionsManager
        if (!isRecording) {
            isRecording = true
            uiInteractionsManager.setCutMode(true)
            uiInteractionsManager.hideVolumeControls()
            // Posting rather than calling directly lets cancelCallbacks drop the start before it
            // runs.
            handler.post(startRecordingTask)
        } else {
            Analytics.getInstance(activity)
                .logEventWithEditorTool("event_mixer_done_rec", null)
            uiInteractionsManager.setEditingChrome(true)
            uiInteractionsManager.refreshEditorChrome()
            if (currentRecordingTrackController != null) {
                currentRecordingTrackController!!.setLooping(false)
            }
            stopRecordingInternal()
            if (tracksLayout != null) {
                tracksLayout!!.setRec(false)
            }

            // The zoom hint is shown only while onboarding is pending, and the pref records that a
            // track has been recorded.
            if (DrumPadPrefs.isOnboardingPending()) {
                uiInteractionsManager.showHint(EditorAction.ZOOM)
            }
            Prefs.putBoolean("drum.pad.first.track.record", true)
        }
        // The binding gets the updated flag in both branches.
        binding.setRecording(isRecording)
    }
}
