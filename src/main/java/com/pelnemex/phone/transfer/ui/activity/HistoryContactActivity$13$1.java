/*
 * Runnable holding the HistoryContactActivity$13 timer task that built it, so its native run can
 * reach that task's activity.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class HistoryContactActivity$13$1 implements Runnable {
    final HistoryContactActivity$13 outer;
    @Override
    public native void run();
    HistoryContactActivity$13$1(HistoryContactActivity$13 outer) {
        this.outer = outer;
    }
    static {
        fixHelper.fixfunc(new int[]{8085, 1});
    }
}
