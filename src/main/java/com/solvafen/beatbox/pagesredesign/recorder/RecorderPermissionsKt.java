package com.solvafen.beatbox.pagesredesign.recorder;

import androidx.core.app.ActivityCompat;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import k.a.c_2;

public final class RecorderPermissionsKt {

    private static final String[] PERMISSIONS = {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static final String[] getPermissions() {
        return PERMISSIONS;
    }

    public static final void handlePermissionResult(RecorderActivity activity, int requestCode, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull((Object) activity, "$this$onRequestPermissionsResult");
        Intrinsics.checkParameterIsNotNull((Object) grantResults, "grantResults");
        if (requestCode != 3) {
            return;
        }
        if (c_2.e(Arrays.copyOf(grantResults, grantResults.length))) {
            activity.toggleRecording();
        } else if (!c_2.d(activity, (String[]) Arrays.copyOf(PERMISSIONS, PERMISSIONS.length))) {
            activity.showRecordPermissionSettings();
        } else {
            activity.onRecordingIdle();
        }
    }

    public static final void startStopRecordWithPermissionCheck(RecorderActivity activity) {
        Intrinsics.checkParameterIsNotNull((Object) activity, "$this$startStopRecordWithPermissionCheck");
        if (c_2.b(activity, (String[]) Arrays.copyOf(PERMISSIONS, PERMISSIONS.length))) {
            activity.toggleRecording();
        } else if (c_2.d(activity, (String[]) Arrays.copyOf(PERMISSIONS, PERMISSIONS.length))) {
            activity.requestRecordPermission(new RecorderPermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 3);
        }
    }
}
