/*
 * Runnable that captures a HistoryContactActivity together with one ContactsLoadedEvent, so the
 * event can be handled later by the native run.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;
import com.pelnemex.phone.transfer.event.ContactsLoadedEvent;

class HistoryContactActivity$2 implements Runnable {
    final HistoryContactActivity activity;
    final ContactsLoadedEvent event;
    @Override
    public native void run();
    HistoryContactActivity$2(HistoryContactActivity activity, ContactsLoadedEvent event) {
        this.activity = activity;
        this.event = event;
    }
    static {
        fixHelper.fixfunc(new int[]{35, 1});
    }
}
