/*
 * Handler bound to the given Looper that adds no message handling of its own, so only runnables
 * posted to it do any work.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.os.Handler;
import android.os.Looper;

class MainHandler extends Handler {
    final HomeDelegate owner;

    MainHandler(HomeDelegate owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }
}
