/*
 * Runnable pairing the image viewer activity with a ContactsLoadedEvent, so handling of that event
 * can be deferred to the thread the runnable is posted on.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.ali.fixHelper;
import com.pelnemex.phone.transfer.event.ContactsLoadedEvent;

class UpdateListRunnable implements Runnable {
    final HistoryTouchImageActivity activity;
    /**
     * Final and set once at construction, so run always works on the event object that was
     * captured when this runnable was created.
     */
    final ContactsLoadedEvent event;

    static {
        fixHelper.fixfunc(new int[]{8974, 1});
    }

    UpdateListRunnable(HistoryTouchImageActivity activity, ContactsLoadedEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public native void run();
}
