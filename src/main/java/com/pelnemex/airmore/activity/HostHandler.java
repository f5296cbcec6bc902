/*
 * A main-looper handler for the dialog host whose handleMessage does nothing; the host uses it
 * only to post its delayed finish.
 */
package com.pelnemex.airmore.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class HostHandler extends Handler {
    final AuthDialogHostActivity host;

    HostHandler(AuthDialogHostActivity authDialogHostActivity, Looper mainLooper) {
        super(mainLooper);
        this.host = authDialogHostActivity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
