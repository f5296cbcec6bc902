/*
 * Installs itself as the process-wide default handler for uncaught exceptions and keeps the
 * handler that was installed before it. When a thread dies, a header line (time, device model,
 * Android release, thread name) and the stack trace are appended to the crash log. The exception
 * then goes on to the earlier handler. init must run before any crash, because logFile is only set
 * there.
 */
package com.pelnemex.errorinfo;

import android.content.Context;
import android.os.Build;

import com.pelnemex.storage.StoragePaths;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Crash handler: an uncaught exception is appended to crash_log.txt in the log dir, which the
 * feedback screen zips and sends, and then handed on to the previous handler.
 */
public class ErrorInfoManager implements Thread.UncaughtExceptionHandler {

    private static ErrorInfoManager instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private File logFile;

    public static synchronized ErrorInfoManager getInstance() {
        if (instance == null) {
            instance = new ErrorInfoManager();
        }
        return instance;
    }

    public void init(Context context) {
        logFile = new File(StoragePaths.getNamedFilesDir(context, "Logs"), "crash_log.txt");
        // The check stops a second init from saving this object as its own earlier handler, which
        // would loop forever on a crash.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        PrintWriter writer = null;
        try {
            // Append mode keeps the reports of earlier crashes in the file.
            writer = new PrintWriter(new FileWriter(logFile, true));
            writer.println(new Date() + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " thread " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        // With no earlier handler the trace is only printed, and nothing here ends the process.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }
}
