/*
 * Shows a crash screen for a Throwable passed in the launching Intent, logs its stack trace, and
 * lets the user email a report or close the screen. The CrashLog is built once from the Intent. It
 * is saved to the Bundle in onSaveInstanceState and read back on recreation, so every later method
 * can assume crashLog is set.
 */
package com.solvafen.beatbox.pagesredesign

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.voxbox.drumpad.R
import com.solvafen.beatbox.audio.UiHelper
import com.solvafen.beatbox.utils.crash.CrashLog

class ExceptionReportActivity : AppCompatActivity() {

    private var crashLog: CrashLog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exception_activity)

        // A null Bundle means a fresh launch, so the log is built from the Intent; otherwise the
        // saved copy is reused rather than rebuilt.
        if (savedInstanceState == null) {
            loadCrashLog(intent)
        } else {
            crashLog = savedInstanceState.getParcelable("crash_log")
        }
        // This runs only after crashLog is assigned above, because it dereferences it with !!.
        logCrashToConsole()
        findViewById<View>(R.id.send_report_btn).setOnClickListener {
            sendCrashReport()
        }
        findViewById<View>(R.id.skip_btn).setOnClickListener {
            finish()
        }
        requestedOrientation = if (UiHelper.isTablet(resources)) ActivityInfo.SCREEN_ORIENTATION_USER else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun loadCrashLog(intent: Intent) {
        // The launcher must put a Throwable under "exception"; the cast throws if the extra is
        // missing or of another type.
        val exception = intent.getSerializableExtra("exception") as Throwable
        crashLog = CrashLog.create(applicationContext, exception, false)
    }

    private fun sendCrashReport() {
        if (UiHelper.isNetworkConnected(this)) {
            try {
                val intent = Intent(Intent.ACTION_SEND)
                val reportText = getString(R.string.crash_report_email_text, crashLog!!.exceptionName(), crashLog!!.message(), crashLog!!.className(), crashLog!!.deviceModel(), crashLog!!.stacktrace())
                intent.type = "plain/text"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("crash-reports@mail.example"))
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.crash_report_email_subject, crashLog!!.exceptionName()))
                intent.putExtra(Intent.EXTRA_TEXT, reportText)
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, getString(R.string.error_msg_no_email_app), Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet_title), Toast.LENGTH_SHORT).show()
        }
    }

    fun logCrashToConsole() {//Log stack trace
        Log.e("ZaZa", crashLog!!.stacktrace())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("crash_log", crashLog)
    }
}
