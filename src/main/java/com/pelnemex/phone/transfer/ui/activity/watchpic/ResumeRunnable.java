/*
 * Captures the image viewer activity in a Runnable, and its native run is bound through
 * fixHelper.fixfunc once, at class initialization.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.ali.fixHelper;

class ResumeRunnable implements Runnable {
    final HistoryTouchImageActivity activity;

    static {
        fixHelper.fixfunc(new int[]{2041, 1});
    }

    ResumeRunnable(HistoryTouchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void run();
}
