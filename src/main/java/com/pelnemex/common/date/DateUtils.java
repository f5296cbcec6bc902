/*
 * Formats millisecond timestamps as text in the default time zone, using a new SimpleDateFormat
 * for each call.
 */
package com.pelnemex.common.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化，时间均为毫秒，按本地时区
 */
public class DateUtils {

    public static String format(long time, String pattern) {
        // Locale.US keeps the digits ASCII whatever the device language; a new formatter per call
        // avoids sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /**
     * 当天日期，如 2017-03-08，用作按天存放的目录名
     */
    public static String getDateString() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatTime(long time) {
        return format(time, "HH:mm:ss");
    }

    public static String formatDateTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }
}
