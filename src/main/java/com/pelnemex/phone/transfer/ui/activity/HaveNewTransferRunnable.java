/*
 * Runnable that passes a BooleanEvent's flag to HomeActivity.setVisibilityState, reading the flag
 * when it runs rather than when it is built.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.transfer.function.event.BooleanEvent;

/**
 * Shows or hides the red point on the transfer-history icon.
 */
class HaveNewTransferRunnable implements Runnable {
    final HomeActivity activity;
    final BooleanEvent event;

    HaveNewTransferRunnable(HomeActivity homeActivity, BooleanEvent booleanEvent) {
        this.activity = homeActivity;
        this.event = booleanEvent;
    }

    @Override
    public void run() {
        this.activity.setVisibilityState(this.event.flag);
    }
}
