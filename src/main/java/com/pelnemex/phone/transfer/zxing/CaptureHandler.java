/*
 * Handler bound to the looper passed at construction, here the main looper, so runnables posted to
 * it run on the UI thread.
 */
package com.pelnemex.phone.transfer.zxing;

import android.os.Handler;
import android.os.Looper;

class CaptureHandler extends Handler {
    final CaptureFragment fragment;

    CaptureHandler(CaptureFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }
}
