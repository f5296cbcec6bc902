/*
 * Runnable that references the image viewer activity, and its native run is registered by
 * fixHelper.fixfunc during class initialization.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.ali.fixHelper;

class ScrollRunnable implements Runnable {
    final HistoryTouchImageActivity activity;

    static {
        fixHelper.fixfunc(new int[]{8751, 1});
    }

    ScrollRunnable(HistoryTouchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void run();
}
