/*
 * Runnable that carries a ContactsLoadedEvent together with the activity that should handle it, so
 * the event can be processed later on whatever thread the runnable is posted to.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.ali.fixHelper;
import com.pelnemex.phone.transfer.event.ContactsLoadedEvent;

class ContactsUpdateRunnable implements Runnable {
    final HistoryTouchImageActivity activity;
    /**
     * Captured at construction and final, so run sees the exact event object that was passed in,
     * even if other events arrive meanwhile.
     */
    final ContactsLoadedEvent event;

    static {
        fixHelper.fixfunc(new int[]{8913, 1});
    }

    ContactsUpdateRunnable(HistoryTouchImageActivity activity, ContactsLoadedEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public native void run();
}
