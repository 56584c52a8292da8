/*
 * Static helpers that take an Activity as their first argument. Two of them log a tool opening
 * through Analytics, one logs an event and opens the subscription screen for a result, one hides
 * the soft keyboard, and one checks the external-storage write permission.
 */
package com.solvafen.beatbox.activityutils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solvafen.beatbox.pagesredesign.main.NeedPermissionActivity;
import com.solvafen.beatbox.pagesredesign.subscription.SubscriptionActivity;
import com.solvafen.beatbox.analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityExtensionsKt {

    public static final void openQuickVideoExporter(Activity activity, String sourcePath, String analyticsMessage) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$openQuickVideoExporter");
        Intrinsics.checkParameterIsNotNull(sourcePath, "sourcePath");
        Intrinsics.checkParameterIsNotNull(analyticsMessage, "analyticsMessage");
        Analytics.getInstance(activity).logOpenTool(analyticsMessage);
    }

    /**
     * Logs the subscription-open event before starting the screen; the caller's onActivityResult
     * later receives requestCode to tell this result apart.
     */
    public static final void openSubscriptionActivity(Activity activity, int requestCode) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$openSubscriptionActivity");
        Analytics.getInstance(activity).logEventWithBundle("event_subscription_open", null);
        activity.startActivityForResult(new Intent(activity, SubscriptionActivity.class), requestCode);
    }

    public static final void hideKeyboard(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$hideKeyboard");
        View currentFocus = activity.getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so the call
        // does nothing.
        if (currentFocus != null) {
            Object systemService = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A missing or unexpected service becomes null, so the cast cannot throw and the hide
            // step is skipped.
            if (!(systemService instanceof InputMethodManager)) {
                systemService = null;
            }
            InputMethodManager inputMethodManager = (InputMethodManager) systemService;
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns true when writing to external storage is already granted. Otherwise it starts
     * NeedPermissionActivity for result code 5001 and returns false, so callers must wait for that
     * result before touching storage.
     */
    public static final boolean grantStoragePermission(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$grantStoragePermission");
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.startActivityForResult(new Intent(activity, NeedPermissionActivity.class), 5001);
            return false;
        }
        return true;
    }

    /**
     * Like openQuickVideoExporter, this records analyticsMessage as a tool opening; outputName is
     * not checked for null.
     */
    public static final void openConverter(Activity activity, String sourcePath, String outputName, String analyticsMessage) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$openConverter");
        Intrinsics.checkParameterIsNotNull(sourcePath, "sourcePath");
        Intrinsics.checkParameterIsNotNull(analyticsMessage, "analyticsMessage");
        Analytics.getInstance(activity).logOpenTool(analyticsMessage);
    }
}
