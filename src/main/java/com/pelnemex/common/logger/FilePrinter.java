/*
 * Writes log lines to a file through a lazily opened PrintWriter. When append is false, the
 * constructor truncates the file at once; otherwise the first print opens it in append mode. Each
 * print writes an optional timestamp, a level letter, the tag and the message, then any stack
 * trace, and flushes.
 */
package com.pelnemex.common.logger;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 输出到日志文件，每条一行
 */
public class FilePrinter implements Printer {
    /**
     * Indexed by android.util.Log priority: 2 (VERBOSE) gives V, up to 7 (ASSERT) giving A;
     * positions 0 and 1 are unused.
     */
    private static final String LEVELS = "??VDIWEA";

    private final String path;
    private final boolean withTime;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private PrintWriter writer;

    /**
     * @param append   false empties the file first
     * @param withTime each line starts with the date and time
     */
    public FilePrinter(String path, boolean append, boolean withTime) {
        this.path = path;
        this.withTime = withTime;
        if (!append) {
            open(false);
        }
    }

    private boolean open(boolean append) {
        try {
            writer = new PrintWriter(new FileWriter(path, append));
        } catch (IOException e) {
            Log.w("FilePrinter", "open " + path + " fail: " + e.getMessage());
        }
        // writer stays null when the FileWriter cannot be created, so print tries to open the file
        // again on its next call.
        return writer != null;
    }

    @Override
    public synchronized void print(int priority, String tag, String msg, Throwable tr) {
        if (writer == null && !open(true)) {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (withTime) {
            line.append(timeFormat.format(new Date())).append(' ');
        }
        line.append(LEVELS.charAt(priority)).append('/').append(tag).append(": ").append(msg);
        writer.println(line);
        if (tr != null) {
            tr.printStackTrace(writer);
        }
        // Flushed after every entry, so lines reach the file without the writer being closed.
        writer.flush();
    }
}
