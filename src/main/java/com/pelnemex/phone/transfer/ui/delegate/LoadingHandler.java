/*
 * Main-looper Handler that LoadingDelegate uses for posting runnables. handleMessage adds nothing
 * to the base behaviour.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LoadingHandler extends Handler {
    final LoadingDelegate owner;

    LoadingHandler(LoadingDelegate loadingFragment, Looper looper) {
        super(looper);
        owner = loadingFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
