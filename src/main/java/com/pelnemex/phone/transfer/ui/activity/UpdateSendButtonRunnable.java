/*
 * Writes the send label, followed by the item count from an ItemCountEvent, onto the home screen's
 * send text.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.event.ItemCountEvent;
import com.pelnemex.phone.transfer.ui.delegate.HomeDelegate;

class UpdateSendButtonRunnable implements Runnable {
    final ItemCountEvent event;
    final HomeActivity activity;

    UpdateSendButtonRunnable(HomeActivity homeActivity, ItemCountEvent itemCountEvent) {
        this.activity = homeActivity;
        this.event = itemCountEvent;
    }

    @Override
    public void run() {
        // The null check skips the update when the text view is absent. For example, a count of 3
        // gives the send string followed by "(3)".
        if (((HomeDelegate) this.activity.viewDelegate).sendFileText != null) {
            ((HomeDelegate) this.activity.viewDelegate).sendFileText.setText(this.activity.getString(R.string.send) + "(" + this.event.count + ")");
        }
    }
}
