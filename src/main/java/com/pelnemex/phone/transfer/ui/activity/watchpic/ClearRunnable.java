/*
 * Wraps the image viewer activity in a Runnable whose native run is registered through
 * fixHelper.fixfunc when the class is first initialized.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.ali.fixHelper;

class ClearRunnable implements Runnable {
    final HistoryTouchImageActivity activity;

    static {
        fixHelper.fixfunc(new int[]{8880, 1});
    }

    ClearRunnable(HistoryTouchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void run();
}
