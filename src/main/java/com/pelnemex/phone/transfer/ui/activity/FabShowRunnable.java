package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.event.CancelSendEvent;

/**
 * Nothing selected any more (cancelAll) brings the button back; a selection shows the send panel
 * in its place.
 */
class FabShowRunnable implements Runnable {
    final HomeActivity activity;
    final CancelSendEvent event;

    FabShowRunnable(HomeActivity homeActivity, CancelSendEvent cancelSendEvent) {
        this.activity = homeActivity;
        this.event = cancelSendEvent;
    }

    /**
     * Changes views, so it must be posted to the UI thread.
     */
    @Override
    public void run() {
        // cancelAll hides the send panel; anything else shows it.
        if (this.event.cancelAll) {
            this.activity.viewDelegate.hideSendPanel(true);
        } else {
            this.activity.viewDelegate.showSendPanel(true);
        }
    }
}
