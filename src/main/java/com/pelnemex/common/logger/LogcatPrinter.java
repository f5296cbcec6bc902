/*
 * Sends each log entry to logcat, putting the throwable's stack trace on a new line after the
 * message.
 */
package com.pelnemex.common.logger;

import android.util.Log;

/**
 * 输出到 logcat
 */
public class LogcatPrinter implements Printer {

    @Override
    public void print(int priority, String tag, String msg, Throwable tr) {
        if (tr != null) {
            msg = msg + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag, msg);
    }
}
