package com.solvafen.beatbox.pagesredesign.recorder

// Refreshes the elapsed recording time every 10 ms
class RecordingTimeUpdater(private val activity: RecorderActivity) : Runnable {
    override fun run() {
        activity.binding.recordingTimePreview.setText(activity.recorderService?.getElapsedTimeText())
        // Reposts itself, so updates continue until this runnable is removed from the handler.
        activity.handler.postDelayed(this, 10L)
    }
}
