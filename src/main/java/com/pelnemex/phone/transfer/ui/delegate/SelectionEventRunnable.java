/*
 * Reports the selection through the delegate's handler. CancelSendEvent marks the start or end of
 * a selection, ItemCountEvent carries the checked count on every run, and a deferred refresh is
 * replayed once nothing is checked.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.util.Log;

import com.pelnemex.phone.transfer.event.CancelSendEvent;
import com.pelnemex.phone.transfer.event.ItemCountEvent;

import org.greenrobot.eventbus.EventBus;

class SelectionEventRunnable implements Runnable {
    final PhotoListDelegate owner;
    final boolean selected;

    SelectionEventRunnable(PhotoListDelegate photoListDelegate, boolean isChecked) {
        this.owner = photoListDelegate;
        this.selected = isChecked;
    }

    @Override
    public void run() {
        // hasSelection makes CancelSendEvent fire only on a change. Going from 0 to 3 checked
        // posts one with count 3, going from 3 to 5 posts none, and going from 5 to 0 posts one
        // built with true.
        if (!this.owner.hasSelection && this.owner.adapter.hasCheckedItems()) {
            CancelSendEvent event = new CancelSendEvent(false);
            event.count = this.owner.adapter.getCheckedCount();
            event.checked = this.selected;
            EventBus.getDefault().post(event);
            this.owner.hasSelection = true;
        } else if (this.owner.hasSelection && !this.owner.adapter.hasCheckedItems()) {
            this.owner.hasSelection = false;
            CancelSendEvent event = new CancelSendEvent(true);
            event.checked = this.selected;
            EventBus.getDefault().post(event);
        }
        // Replays a refresh that was deferred while items were checked.
        if (!this.owner.adapter.hasCheckedItems()) {
            this.owner.scheduleRefresh();
        }
        Log.d(this.owner.tag3, "SelectListChangeEvent");
        ItemCountEvent countEvent = new ItemCountEvent();
        countEvent.count = this.owner.adapter.getCheckedCount();
        EventBus.getDefault().post(countEvent);
    }
}
