/*
 * Turns a crash into a Parcelable record that a report screen can be handed. create can step down
 * to the innermost cause, names the top stack frame as class.method and builds a line describing
 * the device and app version. The stacktrace kept is that of the throwable passed in, even when a
 * deeper cause is the one reported. writeToParcel and CREATOR read and write the same five strings
 * in the same order.
 */
package com.solvafen.beatbox.utils.crash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

// What the crash report screen shows and mails: the exception, where it was thrown and on which device.
public final class CrashLog implements Parcelable {

    private final String exceptionName;
    private final String message;
    private final String className;
    private final String deviceModel;
    private final String stacktrace;

    private CrashLog(String exceptionName, String message, String className, String deviceModel, String stacktrace) {
        this.exceptionName = exceptionName;
        this.message = message;
        this.className = className;
        this.deviceModel = deviceModel;
        this.stacktrace = stacktrace;
    }

    // rootCause: report the innermost cause instead of the exception itself
    public static CrashLog create(Context context, Throwable throwable, boolean rootCause) {
        Throwable reported = throwable;
        // With rootCause false the loop never runs; with it true, for A caused by B caused by C,
        // reported ends at C.
        while (rootCause && reported.getCause() != null) {
            reported = reported.getCause();
        }
        StackTraceElement[] trace = reported.getStackTrace();
        // For a top frame in method bar of class com.x.Foo this gives com.x.Foo.bar; a throwable
        // with an empty stack trace gives an empty string.
        String className = trace.length > 0 ? trace[0].getClassName() + "." + trace[0].getMethodName() : "";
        String version = "";
        // If the package is not found, version stays empty and the device line ends with "app ".
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String device = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", app " + version;
        // String.valueOf turns a null message into the text "null".
        return new CrashLog(reported.getClass().getName(), String.valueOf(reported.getMessage()), className, device,
                Log.getStackTraceString(throwable));
    }

    public String exceptionName() {
        return exceptionName;
    }

    public String message() {
        return message;
    }

    public String className() {
        return className;
    }

    public String deviceModel() {
        return deviceModel;
    }

    public String stacktrace() {
        return stacktrace;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go out in constructor order, and createFromParcel reads them back in that
        // same order, so the two must change together.
        dest.writeString(exceptionName);
        dest.writeString(message);
        dest.writeString(className);
        dest.writeString(deviceModel);
        dest.writeString(stacktrace);
    }

    public static final Creator<CrashLog> CREATOR = new Creator<CrashLog>() {
        @Override
        public CrashLog createFromParcel(Parcel in) {
            return new CrashLog(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public CrashLog[] newArray(int size) {
            return new CrashLog[size];
        }
    };
}
