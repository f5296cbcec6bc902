/*
 * Binds a handler to the looper it is given and ignores every message, so it only serves to post
 * runnables.
 */
package com.pelnemex.airmore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainHandler extends Handler {
    MainHandler(Looper mainLooper) {
        super(mainLooper);
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
