/*
 * Records microphone audio into a temporary file, as WAV through OmRecorder or as MP3 through
 * Mp3Recorder, while keeping an ongoing notification under id 1. A start command carrying action 5
 * begins a take and goes foreground; action 7 only posts the notification and goes foreground.
 * Bound clients get this instance through RecordBinder and call pause, resume, stop, save and
 * delete on it directly. The format read at start decides which recorder every later call reaches,
 * and startTime, pauseStartTime and pausedDuration together yield the elapsed time.
 */
package com.solvafen.beatbox.pagesredesign.recorder

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.pixplicity.easyprefs.library.Prefs
import com.voxbox.drumpad.R
import com.solvafen.beatbox.notifications.NotificationHelper
import com.solvafen.beatbox.pagesredesign.editor.ToolType
import com.solvafen.beatbox.player.Mp3Recorder
import com.solvafen.beatbox.analytics.ProjectStorage
import com.solvafen.beatbox.audio.FileUtils
import com.solvafen.beatbox.audio.TimeFormatter
import com.solvafen.beatbox.audio2.AudioFormat
import com.solvafen.beatbox.audio2.AudioSource
import com.solvafen.beatbox.audio2.AudioUtils
import com.solvafen.beatbox.audio2.ChannelMode
import com.solvafen.beatbox.audio2.SampleRate
import omrecorder.OmRecorder
import omrecorder.PullTransport
import omrecorder.Recorder
import java.io.File

class RecorderService : IntentService("Recorder_Service") {

    /**
     * One binder object is returned from every bind, so all clients reach this same service
     * instance.
     */
    private val binder: RecordBinder = RecordBinder()

    /**
     * Defaults until startRecording reads the saved choices from Prefs.
     */
    private var format: AudioFormat = AudioFormat.MP3
    private var channelMode: ChannelMode = ChannelMode.STEREO
    private var sampleRate: SampleRate = SampleRate.HZ_44100
    /**
     * The temp file the recorders write into and saveRecording copies from.
     */
    private var outputFile: File? = null

    private var recording = false
    private var paused = false
    /**
     * Wall-clock millis at the start of the take; pausedDuration sums every finished pause since
     * then.
     */
    private var startTime: Long = 0
    private var pauseStartTime: Long = 0
    private var pausedDuration: Long = 0
    private var notificationManager: NotificationManager? = null
    private var notification: Notification? = null

    private var wavRecorder: Recorder? = null
    private var mp3Recorder: Mp3Recorder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Recomputed on every start command from whatever format is held at that moment.
        outputFile = ProjectStorage.getRecorderTempFile(this, format)
        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // A null intent gives null and a missing extra gives 1; neither matches a branch, so
        // nothing is recorded.
        val extras = intent?.getIntExtra("extra.action", 1)
        when (extras) {
            5 -> startRecording()
            7 -> {
                // Mode 8 shows the same recording text as mode 2, but no recorder is started here.
                updateNotification(8)
                startForeground(1, notification)
            }
        }

        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onHandleIntent(intent: Intent?) {}

    fun generateFileName(): String {
        return "nimbo_record_" + System.currentTimeMillis()
    }

    /**
     * Example: startTime 1000, pausedDuration 2000, now 10000 gives 10000 - 3000 = 7000 ms.
     */
    fun getElapsedTimeText(): String {
        val elapsed =
            (System.currentTimeMillis() - (startTime + pausedDuration)).toInt()
        return TimeFormatter.formatMillis(elapsed, false)
    }

    fun pauseRecording() {
        paused = true
        // Stored so resumeRecording can add the length of this pause to pausedDuration.
        pauseStartTime = System.currentTimeMillis()

        if (format == AudioFormat.WAV) {
            wavRecorder?.pauseRecording()
        } else {
            mp3Recorder?.pause()
        }

        updateNotification(3)
    }

    fun resumeRecording() {
        // Example: paused at 5000 and resumed at 7000 adds 2000 ms.
        pausedDuration += System.currentTimeMillis() - pauseStartTime
        paused = false

        if (format == AudioFormat.WAV) {
            wavRecorder?.resumeRecording()
        } else {
            mp3Recorder?.resume()
        }

        updateNotification(2)
    }

    /**
     * Copies the temp take into the simple recorder tool directory, with an extension picked from
     * format, and then hands the new file to callback.
     */
    fun saveRecording(name: String, callback: (File) -> Unit) {
        val musicDir = ProjectStorage.getToolDirectory(this, ToolType.SIMPLE_RECORDER)

        val saveFile = if (format == AudioFormat.MP3) {
            File(musicDir, "$name.mp3")
        } else {
            File(musicDir, "$name.wav")
        }

        // callback runs on the calling thread once the copy call returns.
        FileUtils.copyFile(outputFile, saveFile)
        callback.invoke(saveFile)
    }

    fun deleteOutputFile() {
        outputFile?.delete()
    }

    /**
     * Clears both flags before stopping, so isRecording() already reads false while the recorder
     * shuts down.
     */
    fun stopRecording(onComplete: Runnable?) {
        recording = false
        paused = false

        if (format == AudioFormat.WAV) {
            wavRecorder?.stopRecording()
            // The WAV recorder is stopped synchronously, so onComplete runs right away.
            onComplete?.run()
        } else {
            // For MP3, onComplete goes to Mp3Recorder.stop instead of being run here.
            mp3Recorder?.stop(onComplete)
        }

        NotificationHelper.cancelNotification(this)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Log.d("recorderservice", "service unbind")
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("recorderservice", "service destroy")
    }

    fun isPaused(): Boolean {
        return paused
    }

    fun isRecording(): Boolean {
        return recording
    }

    private fun startForegroundNotification() {
        buildNotification(2)
        startForeground(1, notification)
    }

    /**
     * Rebuilds the notification and posts it under id 1, replacing the one already shown.
     */
    private fun updateNotification(mode: Int) {
        buildNotification(mode)
        notificationManager?.notify(1, notification)
    }

    /**
     * Maps mode 3 to paused, 2 and 8 to recording, 4 to stopped and any other value to empty text.
     */
    private fun buildNotification(mode: Int) {
        val notificationIntent = Intent(this, RecorderActivity::class.java)

        val builder = NotificationCompat.Builder(this, "1").apply {
            setSmallIcon(R.mipmap.drum_pad_icon)
            setOngoing(true)
            setContentTitle(getString(R.string.zaza_recorder))

            val strMode = when (mode) {
                3 -> getString(R.string.recorder_paused)

                2 -> getString(R.string.recording)

                8 -> getString(R.string.recording)

                4 -> getString(R.string.recorder_stopped)

                else -> ""
            }

            setContentText(strMode)
            setContentIntent(
                PendingIntent.getActivity(
                    this@RecorderService, 2, notificationIntent,
                    PendingIntent.FLAG_ONE_SHOT
                )
            )
        }

        // Channels exist only from API 26; the builder above already posts to channel id "1".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "1",
                "Nimbo_Studio",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager?.createNotificationChannel(channel)
        }
        notification = builder.build()
    }

    /**
     * Resets timing and flags, loads format, channel mode and sample rate from Prefs, then starts
     * the recorder for that format and goes foreground.
     */
    private fun startRecording() {
        // Removes any earlier take so the new one starts in an empty file.
        outputFile?.delete()
        pausedDuration = 0
        startTime = System.currentTimeMillis()
        recording = true
        paused = false

        format = AudioFormat.fromName(
            Prefs.getString("extra.recorder.format", "")
        )
        channelMode = ChannelMode.companion.fromName(
            Prefs.getString("extra.recorder.channel", "")
        )
        sampleRate = SampleRate.companion.fromName(
            Prefs.getString("extra.recorder.sample.rate", "")
        )

        // format must be set before this check, because pause, resume and stop branch on the same
        // field.
        if (format == AudioFormat.WAV) {
            wavRecorder = OmRecorder.wav(
                PullTransport.Default(
                    AudioUtils.createEncoderSettings(AudioSource.MIC, channelMode, sampleRate),
                    PullTransport.OnAudioChunkPulledListener { isRecording() }
                ), outputFile
            )
            wavRecorder?.startRecording()
        } else {
            mp3Recorder =
                Mp3Recorder(
                    applicationContext,
                    outputFile?.getPath(),
                    sampleRate,
                    object : Mp3Recorder.Listener {

                        override fun onComplete() {
                            // MP3 completion reuses stopRecording, which clears the flags and
                            // cancels the notification.
                            stopRecording(null)
                        }
                    })
            mp3Recorder?.start()
        }

        Prefs.putBoolean("is.recording", true)
        startForegroundNotification()
    }

    /**
     * Returns the outer service itself, so the cast on the client side holds only for clients in
     * the same process.
     */
    inner class RecordBinder : Binder() {
        val service: RecorderService
            get() = this@RecorderService
    }
}
