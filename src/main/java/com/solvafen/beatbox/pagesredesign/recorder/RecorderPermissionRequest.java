/*
 * A PermissionRequest that the recorder activity receives when a permission rationale is due. Its
 * rationale UI can either continue to the system permission dialog or drop back to idle. The
 * activity is held only weakly, so both callbacks do nothing once it has been collected.
 */
package com.solvafen.beatbox.pagesredesign.recorder;

import androidx.core.app.ActivityCompat;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

final class RecorderPermissionRequest implements PermissionRequest {

    private final WeakReference<RecorderActivity> activityRef;

    public RecorderPermissionRequest(RecorderActivity target) {
        Intrinsics.checkParameterIsNotNull((Object) target, "target");
        this.activityRef = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
        RecorderActivity activity = this.activityRef.get();
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "weakTarget.get() ?: return");
            // Request code 3 has to match the code that handlePermissionResult checks, or the
            // answer is ignored.
            ActivityCompat.requestPermissions(activity, RecorderPermissionsKt.getPermissions(), 3);
        }
    }

    @Override
    public void cancel() {
        RecorderActivity activity = this.activityRef.get();
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "weakTarget.get() ?: return");
            activity.onRecordingIdle();
        }
    }
}
