/*
 * Runnable that captures a HistoryContactActivity together with one ContactUpdateEvent, keeping
 * the event until the native run executes.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;
import com.pelnemex.phone.transfer.event.ContactUpdateEvent;

class HistoryContactActivity$3 implements Runnable {
    final HistoryContactActivity activity;
    final ContactUpdateEvent event;
    @Override
    public native void run();
    HistoryContactActivity$3(HistoryContactActivity activity, ContactUpdateEvent event) {
        this.activity = activity;
        this.event = event;
    }
    static {
        fixHelper.fixfunc(new int[]{881, 1});
    }
}
