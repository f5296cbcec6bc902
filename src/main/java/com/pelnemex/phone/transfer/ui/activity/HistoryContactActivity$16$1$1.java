/*
 * Runnable holding the HistoryContactActivity$16$1 dialog listener that created it, for use by its
 * native run.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class HistoryContactActivity$16$1$1 implements Runnable {
    final HistoryContactActivity$16$1 outer;
    @Override
    public native void run();
    HistoryContactActivity$16$1$1(HistoryContactActivity$16$1 outer) {
        this.outer = outer;
    }
    static {
        fixHelper.fixfunc(new int[]{1846, 1});
    }
}
