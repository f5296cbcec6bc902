package com.pelnemex.phone.transfer.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One shared handler on the main looper, for posting UI work from anywhere.
 */
public class TaskRunner {

    private static Handler handler;

    /**
     * This is synchronized so two threads calling it first at the same time get one shared
     * handler.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
