/*
 * Ends a recording session from the activity: logs the elapsed time and format to analytics,
 * resets the timer text, stops and unbinds the service, stops the timer refresh, reloads the
 * records list and then offers to save or delete.
 */
package com.solvafen.beatbox.pagesredesign.recorder

import android.content.Intent
import android.os.Bundle
import com.solvafen.beatbox.binding.MainContentBinding
import com.solvafen.beatbox.analytics.Analytics

internal class StopRecordingTask(
    private val binding: MainContentBinding,
    private val activity: RecorderActivity
) : Runnable {

    override fun run() {

        // Log the stop event to analytics
        val eventParams = Bundle().apply {
            // Read before the service is stopped and unbound, while elapsed time is still
            // available.
            putString(
                "recordDuration",
                activity.recorderService?.getElapsedTimeText()
            )
            putString(
                "format",
                activity.format.lowercaseName
            )
        }
        Analytics.getInstance(activity)
            .logEventWithBundle("event_recorder_stop", eventParams)

        binding.recordingTimePreview.setText("00:00:00")
        val intent = Intent(activity, RecorderService::class.java)
        intent.putExtra("extra.action", 6)
        activity.stopService(intent)
        activity.unbindService(activity.serviceConnection)
        // Without this, the time updater would keep reposting itself every 10 ms.
        activity.handler.removeCallbacks(activity.timerRunnable)
        activity.recordsFragment?.loadAudios()
        activity.showSaveOrDeleteDialog()
    }
}
