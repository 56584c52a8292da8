/*
 * Deferred permission request given to the rationale UI: proceed asks the system for RECORD_AUDIO
 * with code 1, and cancel calls the activity's doNothing.
 */
package com.solvafen.beatbox.pagesredesign.editor;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

final class RecordPermissionRequest implements PermissionRequest {

    /**
     * Weak, so a pending rationale does not keep the activity alive; if the activity is collected,
     * both callbacks return without acting.
     */
    private final WeakReference<EditorActivity> activityRef;

    public RecordPermissionRequest(EditorActivity target) {
        activityRef = new WeakReference<>(target);
    }

    @Override // permissions.dispatcher.PermissionRequest
    public void proceed() {
        EditorActivity target = activityRef.get();
        if (target == null) return;
        // Same request code 1, so the result reaches
        // RecordPermissionKt.onRequestPermissionsResult.
        ActivityCompat.requestPermissions(target, RecordPermissionKt.getRecordAudioPermissions(), 1);
    }

    @Override // permissions.dispatcher.PermissionRequest
    public void cancel() {
        EditorActivity target = activityRef.get();
        if (target == null) return;
        target.doNothing();
    }
}
