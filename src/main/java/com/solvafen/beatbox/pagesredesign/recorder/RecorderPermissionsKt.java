/*
 * Gates recording on two permissions. If both are held, startStopRecordWithPermissionCheck toggles
 * recording at once. If a rationale is due, it hands the activity a RecorderPermissionRequest.
 * Otherwise it requests the permissions with code 3. handlePermissionResult then acts on the
 * answer for that code.
 */
package com.solvafen.beatbox.pagesredesign.recorder;

import androidx.core.app.ActivityCompat;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class RecorderPermissionsKt {

    /**
     * The same array is used for the held check, the rationale check and the request, so both
     * permissions must be granted before recording toggles.
     */
    private static final String[] PERMISSIONS = {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static final String[] getPermissions() {
        // Returns the shared array itself, not a copy, so callers must not modify it.
        return PERMISSIONS;
    }

    public static final void handlePermissionResult(RecorderActivity activity, int requestCode, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull((Object) activity, "$this$onRequestPermissionsResult");
        Intrinsics.checkParameterIsNotNull((Object) grantResults, "grantResults");
        if (requestCode != 3) {
            return;
        }
        // If every result is granted, recording toggles. On a denial with no rationale due, the
        // activity shows its settings prompt; otherwise it returns to idle.
        if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
            activity.toggleRecording();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, (String[]) Arrays.copyOf(PERMISSIONS, PERMISSIONS.length))) {
            activity.showRecordPermissionSettings();
        } else {
            activity.onRecordingIdle();
        }
    }

    public static final void startStopRecordWithPermissionCheck(RecorderActivity activity) {
        Intrinsics.checkParameterIsNotNull((Object) activity, "$this$startStopRecordWithPermissionCheck");
        if (PermissionUtils.hasSelfPermissions(activity, (String[]) Arrays.copyOf(PERMISSIONS, PERMISSIONS.length))) {
            activity.toggleRecording();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, (String[]) Arrays.copyOf(PERMISSIONS, PERMISSIONS.length))) {
            activity.requestRecordPermission(new RecorderPermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 3);
        }
    }
}
