/*
 * Runnable holding one HistoryContactActivity for its native run; the reference is final, so each
 * instance serves a single activity.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class HistoryContactActivity$15 implements Runnable {
    final HistoryContactActivity activity;
    @Override
    public native void run();
    HistoryContactActivity$15(HistoryContactActivity activity) {
        this.activity = activity;
    }
    static {
        fixHelper.fixfunc(new int[]{2956, 1});
    }
}
