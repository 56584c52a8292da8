/*
 * Gates recording in EditorActivity on the RECORD_AUDIO permission. If it is granted, recording
 * starts at once; if not, the activity either shows a rationale holding a RecordPermissionRequest
 * or asks the system directly. Every request uses code 1, and the activity must forward results to
 * onRequestPermissionsResult, which starts recording or shows a dialog.
 */
package com.solvafen.beatbox.pagesredesign.editor;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class RecordPermissionKt {
    private static final String[] RECORD_AUDIO_PERMISSIONS = {"android.permission.RECORD_AUDIO"};

    public static final String[] getRecordAudioPermissions() {
        return RECORD_AUDIO_PERMISSIONS;
    }

    public static final void onRecClickedWithPermissionCheck(EditorActivity activity) {
        String[] permissions = RECORD_AUDIO_PERMISSIONS;
        // The array is copied before each call, so the shared constant is never handed out to a
        // callee.
        if (PermissionUtils.hasSelfPermissions(activity, Arrays.copyOf(permissions, permissions.length))) {
            activity.startRecording();
            return;
        }
        String[] rationalePermissions = RECORD_AUDIO_PERMISSIONS;
        if (PermissionUtils.shouldShowRequestPermissionRationale(activity, Arrays.copyOf(rationalePermissions, rationalePermissions.length))) {
            activity.showRecordPermissionRationale(new RecordPermissionRequest(activity));
        } else {
            // Request code 1 must match the check in onRequestPermissionsResult and the code in
            // RecordPermissionRequest.proceed.
            ActivityCompat.requestPermissions(activity, RECORD_AUDIO_PERMISSIONS, 1);
        }
    }

    public static final void onRequestPermissionsResult(EditorActivity activity, int requestCode, int[] grantResults) {
        // 1 is the request code used when asking for the record permission
        if (requestCode == 1) {
            // verifyPermissions is true only when every grant result is PERMISSION_GRANTED.
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                activity.startRecording();
                return;
            }
            String[] permissions = RECORD_AUDIO_PERMISSIONS;
            // Per Android rules, no rationale after a denial means the user blocked further
            // prompts, so only the activity's dialog remains.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, Arrays.copyOf(permissions, permissions.length))) {
                activity.showRecordPermissionDialog();
            } else {
                activity.doNothing();
            }
        }
    }
}
