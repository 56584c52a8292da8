package com.solvafen.beatbox;

import android.app.Application;

import com.pixplicity.easyprefs.library.Prefs;

/** The app's Application: sets up the shared preferences that DrumPadPrefs, AdManager and the screens read. */
public class BeatBoxApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new Prefs.Builder()
                .setContext(this)
                .setUseDefaultSharedPreference(true)
                .build();
    }
}
