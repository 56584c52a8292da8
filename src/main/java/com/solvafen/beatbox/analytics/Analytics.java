/*
 * Sends each app event to two analytics backends at once: Firebase Analytics and the Facebook app
 * events logger. One lazily created instance holds both clients. Each log method builds a Bundle
 * of string parameters and passes the same event name and bundle to every client that is non-null.
 * Depending on the method, the bundle also carries the user id from DrumPadPrefs and the editor
 * tool's id under "openAs".
 */
package com.solvafen.beatbox.analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvafen.beatbox.DrumPadPrefs;
import com.solvafen.beatbox.pagesredesign.editor.EditorTool;

public class Analytics {
    static Analytics instance;
    FirebaseAnalytics firebase;
    AppEventsLogger logger;

    private Analytics(Context context) {
        this.firebase = FirebaseAnalytics.getInstance(context);
        this.logger = AppEventsLogger.newLogger(context);
    }

    /**
     * Only the first call creates the instance. Later calls return it and ignore the context they
     * pass.
     */
    public static Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics(context);
        }
        return instance;
    }

    public void logOpenTool(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("tool", str);
        bundle.putString("userId", DrumPadPrefs.INSTANCE.getUserId());
        String str2 = "event_open_tool";
        // Each client is checked on its own, so a missing one does not stop the other from getting
        // the event.
        if (this.firebase != null) {
            this.firebase.logEvent(str2, bundle);
        }
        if (this.logger != null) {
            this.logger.logEvent(str2, bundle);
        }
    }

    public void logDraggingAction(String str, EditorTool editorTool) {
        Bundle bundle = new Bundle();
        bundle.putString("value", str);
        if (editorTool != null) {
            bundle.putString("openAs", editorTool.getToolType().getToolId());
        }
        bundle.putString("userId", DrumPadPrefs.INSTANCE.getUserId());
        // The parameter is reused for the event name; its earlier value is already in the bundle
        // under "value".
        str = "event_dragging_buttons_actions";
        if (this.firebase != null) {
            this.firebase.logEvent(str, bundle);
        }
        if (this.logger != null) {
            this.logger.logEvent(str, bundle);
        }
    }

    /**
     * Unlike the other builders, this one adds no userId. With a null editorTool the event is sent
     * with an empty bundle.
     */
    public void logEventWithEditorTool(String str, EditorTool editorTool) {
        Bundle bundle = new Bundle();
        if (editorTool != null) {
            bundle.putString("openAs", editorTool.getToolType().getToolId());
        }
        if (this.firebase != null) {
            this.firebase.logEvent(str, bundle);
        }
        if (this.logger != null) {
            this.logger.logEvent(str, bundle);
        }
    }

    public void logRateUs(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("rate", str);
        bundle.putString("userId", DrumPadPrefs.INSTANCE.getUserId());
        str = "event_rate_us_actions";
        if (this.firebase != null) {
            this.firebase.logEvent(str, bundle);
        }
        if (this.logger != null) {
            this.logger.logEvent(str, bundle);
        }
    }

    public void logEvent(String str) {
        // Passes a null bundle, so the event carries no parameters.
        logEventWithBundle(str, null);
    }

    public void logEventWithBundle(String str, Bundle bundle) {
        if (this.firebase != null) {
            this.firebase.logEvent(str, bundle);
        }
        if (this.logger != null) {
            this.logger.logEvent(str, bundle);
        }
    }
}
