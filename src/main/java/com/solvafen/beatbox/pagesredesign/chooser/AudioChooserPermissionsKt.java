/*
 * Gates recording on the RECORD_AUDIO runtime permission. requestRecordPermission starts recording
 * at once when the permission is already held, and otherwise asks the system with request code 0.
 * The activity must forward its permission result to handlePermissionResult, which starts
 * recording only when the code is 0 and the results pass verification.
 */
package com.solvafen.beatbox.pagesredesign.chooser;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class AudioChooserPermissionsKt {

    /**
     * The same array is used both to check the permission and to request it, so the two stay in
     * step.
     */
    private static final String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};

    // Request code 0 identifies the record permission request
    public static final void handlePermissionResult(AudioChooserActivity audioChooserActivity, int requestCode, int[] grantResults) {
        if (requestCode == 0 && PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
            audioChooserActivity.beginRecording();
        }
    }

    public static final void requestRecordPermission(AudioChooserActivity audioChooserActivity) {
        if (PermissionUtils.hasSelfPermissions(audioChooserActivity, (String[]) Arrays.copyOf(permissions, permissions.length))) {
            audioChooserActivity.beginRecording();
        } else {
            ActivityCompat.requestPermissions(audioChooserActivity, permissions, 0);
        }
    }

}
