/*
 * Sends every log call through one static Logger: each static method picks an android.util.Log
 * priority, and print hands the message to every Printer of the Logger that instance holds at that
 * moment. init replaces the instance with a new one that has only the given printer and tag, so
 * printers added before init stop receiving messages. Extra printers therefore go on the Logger
 * that init returns, after init. The printer list is copy-on-write, so adding a printer while
 * another thread logs leaves print's loop untouched.
 */
package com.pelnemex.common.logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局日志：GlobalApplication 通过 init/addPrinter 设置输出目标，其余地方调用静态方法。
 * Until init is called, messages go to logcat under the tag "PT".
 */
public class Logger {
    private static Logger instance = new Logger(new LogcatPrinter(), "PT");

    private final String tag;
    private final List<Printer> printers = new CopyOnWriteArrayList<>();

    private Logger(Printer printer, String tag) {
        this.tag = tag;
        printers.add(printer);
    }

    public static Logger init(Printer printer, String tag) {
        instance = new Logger(printer, tag);
        return instance;
    }

    public Logger addPrinter(Printer printer) {
        printers.add(printer);
        return this;
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        // Read once into a local, so one message goes to one Logger's printers even if init swaps
        // the instance during the loop.
        Logger logger = instance;
        // A null tag means the caller gave none; the instance's tag, "PT" before init, is used
        // instead.
        if (tag == null) {
            tag = logger.tag;
        }
        for (Printer printer : logger.printers) {
            // String.valueOf turns a null msg into the text "null", so printers never receive a
            // null message.
            printer.print(priority, tag, String.valueOf(msg), tr);
        }
    }

    public static void d(String msg) {
        print(Log.DEBUG, null, msg, null);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, null, msg, null);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void log(String msg) {
        print(Log.DEBUG, null, msg, null);
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    /**
     * Logs at ERROR, like every other method here that takes a Throwable.
     */
    public static void log(Throwable tr, String msg) {
        print(Log.ERROR, null, msg, tr);
    }

    public static void info(String msg) {
        print(Log.INFO, null, msg, null);
    }

    public static void info(String format, Object... args) {
        // Formatting happens before print, so info("sent %d", 5) logs "sent 5", and a pattern that
        // does not match its arguments throws to the caller.
        print(Log.INFO, null, String.format(format, args), null);
    }

    public static void warn(String msg) {
        print(Log.WARN, null, msg, null);
    }

    public static void e(String msg) {
        print(Log.ERROR, null, msg, null);
    }

    public static void error(String msg) {
        print(Log.ERROR, null, msg, null);
    }

    public static void error(Throwable tr, String msg) {
        print(Log.ERROR, null, msg, tr);
    }

    public static void exception(Throwable tr, String msg) {
        print(Log.ERROR, null, msg, tr);
    }

    public static void logException(Throwable tr, String msg) {
        print(Log.ERROR, null, msg, tr);
    }
}
