package com.pelnemex.airmore.state;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Clears the SessionGuard token when its 30 s timeout message (what 0) arrives.
 */
class TimeoutHandler extends Handler {
    final SessionGuard guard;

    TimeoutHandler(SessionGuard sessionGuard, Looper looper) {
        super(looper);
        this.guard = sessionGuard;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on the looper passed in, so the token is cleared on that thread. Other message
        // codes are ignored.
        if (msg.what == 0) {
            guard.token = null;
        }
    }
}
