/*
 * Small stateless date helpers shared through the single instance: a new pattern formatter per
 * call, a check for today, and formatting that tolerates a null date.
 */
package com.solvafen.beatbox.audio;

import android.text.format.DateUtils;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormats {
    public static final DateFormats instance = new DateFormats();

    private DateFormats() {
    }

    public final SimpleDateFormat createFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public final boolean isToday(Date date) {
        // A null date is checked as time 0, the epoch, which is not today.
        return DateUtils.isToday(date != null ? date.getTime() : 0L);
    }

    public final String formatDate(Date date, SimpleDateFormat format) {
        Intrinsics.checkParameterIsNotNull(format, "format");
        // A null date gives null rather than throwing.
        return date == null ? null : format.format(date);
    }

}
