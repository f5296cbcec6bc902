/*
 * Runnable that captures a HistoryContactActivity together with one ContactSyncEvent, keeping the
 * event until the native run executes.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;
import com.pelnemex.phone.transfer.event.ContactSyncEvent;

class HistoryContactActivity$4 implements Runnable {
    final HistoryContactActivity activity;
    final ContactSyncEvent event;
    @Override
    public native void run();
    HistoryContactActivity$4(HistoryContactActivity activity, ContactSyncEvent event) {
        this.activity = activity;
        this.event = event;
    }
    static {
        fixHelper.fixfunc(new int[]{844, 1});
    }
}
