package com.pelnemex.phone.transfer.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats durations and dates.
 */
public class DateFormatUtils {

    /**
     * Formats a duration in milliseconds, e.g. 3723000 with "HH:mm:ss" gives "01:02:03". UTC keeps
     * the time zone offset out of the result.
     */
    public static String format(long duration, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Without UTC, a zone such as UTC+8 would turn 0 ms into "08:00:00". A duration of 24
        // hours or more wraps, since HH counts only the hour of the day.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(duration));
    }

    /**
     * Formats a point in time (milliseconds) in the local time zone.
     */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * The date of a point in time in the user's date format, e.g. for list section headers.
     */
    public static String formatDate(Context context, long time) {
        return android.text.format.DateFormat.getDateFormat(context).format(new Date(time));
    }
}
