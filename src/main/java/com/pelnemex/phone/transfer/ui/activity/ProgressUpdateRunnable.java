package com.pelnemex.phone.transfer.ui.activity;

/**
 * Shows the overall transfer progress, given in percent, on the button's ring, whose maximum is
 * 10000 (set in HomeDelegate.initFabButton).
 */
class ProgressUpdateRunnable implements Runnable {
    final HomeActivity activity;
    final int percent;

    ProgressUpdateRunnable(HomeActivity homeActivity, int percent) {
        this.activity = homeActivity;
        this.percent = percent;
    }

    @Override
    public void run() {
        // Scales percent to the ring's 0..10000 range. For example, 45 becomes 4500.
        this.activity.viewDelegate.fabButton.setProgress(this.percent * 100);
    }
}
