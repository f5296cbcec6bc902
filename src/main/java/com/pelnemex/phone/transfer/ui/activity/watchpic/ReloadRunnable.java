/*
 * Runnable holding the image viewer activity, whose native run is registered through
 * fixHelper.fixfunc at class initialization.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.ali.fixHelper;

class ReloadRunnable implements Runnable {
    final HistoryTouchImageActivity activity;

    static {
        fixHelper.fixfunc(new int[]{2498, 1});
    }

    ReloadRunnable(HistoryTouchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void run();
}
