/*
 * Runnable that captures a HistoryContactActivity and an int position at construction, both final,
 * for its native run to use.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class HistoryContactActivity$12 implements Runnable {
    final HistoryContactActivity activity;
    final int position;
    @Override
    public native void run();
    HistoryContactActivity$12(HistoryContactActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
    static {
        fixHelper.fixfunc(new int[]{2762, 1});
    }
}
