/*
 * Runnable bound to the image viewer activity, with a native run that is registered when
 * fixHelper.fixfunc runs during class initialization.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.ali.fixHelper;

class ResetRunnable implements Runnable {
    final HistoryTouchImageActivity activity;

    static {
        fixHelper.fixfunc(new int[]{8864, 1});
    }

    ResetRunnable(HistoryTouchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void run();
}
