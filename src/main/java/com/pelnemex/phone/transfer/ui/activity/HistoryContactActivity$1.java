/*
 * Runnable bound to one HistoryContactActivity, whose native run acts on it; fixHelper.fixfunc
 * runs at class load.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class HistoryContactActivity$1 implements Runnable {
    final HistoryContactActivity activity;
    @Override
    public native void run();
    HistoryContactActivity$1(HistoryContactActivity activity) {
        this.activity = activity;
    }
    static {
        fixHelper.fixfunc(new int[]{70, 1});
    }
}
