/*
 * TimerTask bound to a HistoryContactActivity; when scheduled on a Timer its native run executes
 * on the timer's thread, not the UI thread.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

import java.util.TimerTask;

class HistoryContactActivity$13 extends TimerTask {
    final HistoryContactActivity activity;
    @Override
    public native void run();
    HistoryContactActivity$13(HistoryContactActivity activity) {
        this.activity = activity;
    }
    static {
        fixHelper.fixfunc(new int[]{2840, 1});
    }
}
