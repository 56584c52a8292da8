package com.solvafen.beatbox;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.pixplicity.easyprefs.library.Prefs;
import com.solvafen.beatbox.pagesredesign.ExceptionReportActivity;

/**
 * The app's Application: sets up the shared preferences that DrumPadPrefs, AdManager and the screens read, and
 * sends an uncaught exception to the crash report screen.
 */
public class BeatBoxApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new Prefs.Builder()
                .setContext(this)
                .setUseDefaultSharedPreference(true)
                .build();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Intent intent = new Intent(this, ExceptionReportActivity.class);
            intent.putExtra("exception", throwable);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            Process.killProcess(Process.myPid());
        });
    }
}
