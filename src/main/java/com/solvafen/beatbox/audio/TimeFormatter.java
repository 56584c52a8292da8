/*
 * Turns millisecond and second counts into clock-style strings and parses a timestamp string back
 * into milliseconds. formatMillis, formatDuration and formatSeconds use integer division and
 * String.format. formatRecordTime and parseTimestamp share static SimpleDateFormat instances and
 * set them to UTC before each use, so elapsed time counted from the epoch is not shifted by the
 * local zone.
 */
package com.solvafen.beatbox.audio;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.jetbrains.annotations.NotNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

public final class TimeFormatter {
    /**
     * hh is the 12-hour field in SimpleDateFormat.
     */
    private static SimpleDateFormat timestampFormat = new SimpleDateFormat("hh:mm:ss.SSS");
    private static SimpleDateFormat recordTimerFormat = new SimpleDateFormat("mm:ss:SS");
    public static final TimeFormatter INSTANCE = new TimeFormatter();

    private TimeFormatter() {
    }

    /**
     * 125007 ms gives 2 minutes, 5 seconds and 7 ms, shown as "02:05.007". Minutes are not
     * wrapped, so 3,600,000 gives "60:00.000".
     */
    public static final String formatMillis(int millis, boolean flangeTime) {
        int minutes = millis / 60000;
        int seconds = millis % 60000 / 1000;
        int ms = millis % 1000;
        StringCompanionObject companion = StringCompanionObject.INSTANCE;
        Object[] values = new Object[]{minutes, seconds, ms};
        String pattern = "%02d:%02d.%03d";
        String result = String.format(pattern, Arrays.copyOf(values, values.length));
        Intrinsics.checkNotNullExpressionValue(result, "java.lang.String.format(format, *args)");
        return result;
    }

    /**
     * Formats the gap as a UTC time of day, so minutes wrap at 60 and SS prints the full
     * millisecond count. A 65,430 ms gap gives "01:05:430".
     */
    @NotNull
    public static final String formatRecordTime(long msStart, long msCurrent) {
        recordTimerFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String rv = recordTimerFormat.format(new Date(msCurrent - msStart));
        Intrinsics.checkNotNullExpressionValue(rv, "recordTimerFormat.format…currentTime - startTime))");
        return rv;
    }

    /**
     * 3,725,000 ms gives hours 1, minutes 2, seconds 5, shown as "1:02:05" with the hour unpadded.
     * Under an hour only minutes and seconds appear, so 125,000 gives "02:05".
     */
    @NotNull
    public static final String formatDuration(int durationMs) {
        int seconds = durationMs / 1000 % 60;
        int minutes = durationMs / 1000 / 60 % 60;
        int hours = durationMs / 1000 / 3600;
        String format = "%02d:%02d";
        Object[] args;
        Object[] values;
        String result;
        if (hours > 0) {
            values = new Object[]{hours, minutes, seconds};
            args = values;
            format = "%d:%02d:%02d";
            StringCompanionObject companion = StringCompanionObject.INSTANCE;
            String pattern = format;
            Object[] formatArgs = args;
            result = String.format(pattern, Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkNotNullExpressionValue(result, "java.lang.String.format(format, *args)");
            return result;
        } else {
            values = new Object[]{minutes, seconds};
            args = values;
            StringCompanionObject companion = StringCompanionObject.INSTANCE;
            String pattern = format;
            Object[] formatArgs = args;
            result = String.format(pattern, Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkNotNullExpressionValue(result, "java.lang.String.format(format, *args)");
            return result;
        }
    }

    /**
     * 3725 seconds gives "01:02:05" when forceIncludeHours is set. Otherwise the hours are dropped
     * and the result is "02:05".
     */
    @NotNull
    public final String formatSeconds(int durationSecs, boolean forceIncludeHours) {
        int hours = durationSecs / 3600;
        int minutes = durationSecs % 3600 / 60;
        int seconds = durationSecs % 60;
        Object args;
        String format;
        if (forceIncludeHours) {
            format = "%02d:%02d:%02d";
            Object[] values = new Object[]{hours, minutes, seconds};
            args = values;
            StringCompanionObject companion = StringCompanionObject.INSTANCE;
            String pattern = format;
            Object[] formatArgs = (Object[])args;
            String result = String.format(pattern, Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkNotNullExpressionValue(result, "java.lang.String.format(format, *args)");
            return result;
        } else {
            format = "%02d:%02d";
            Object[] values = new Object[]{minutes, seconds};
            args = values;
            StringCompanionObject companion = StringCompanionObject.INSTANCE;
            String pattern = format;
            Object[] formatArgs = (Object[])args;
            String result = String.format(pattern, Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkNotNullExpressionValue(result, "java.lang.String.format(format, *args)");
            return result;
        }
    }

    /**
     * Appends "0" so a short fraction parses at the right scale: "00:01:02.5" becomes
     * "00:01:02.50" and gives 60,000 + 2,000 + 50 = 62,050 ms. A parse failure is printed and
     * returns 0.
     */
    public final long parseTimestamp(@NotNull String time) {
        Intrinsics.checkNotNullParameter(time, "time");
        timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date;
        try {
            date = timestampFormat.parse(time + "0");
        } catch (ParseException e) {
            e.printStackTrace();
            date = (Date)null;
        }

        return date != null ? date.getTime() : (long) 0;
    }
}
