package com.pelnemex.phone.transfer.ui.activity;

/**
 * No transfer is running: the progress ring on the button is cleared.
 */
class HideTransferProgressRunnable implements Runnable {
    final HomeActivity activity;

    HideTransferProgressRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        // 0 empties the ring; viewDelegate exists once Home's onCreate has run.
        this.activity.viewDelegate.fabButton.setProgress(0);
    }
}
