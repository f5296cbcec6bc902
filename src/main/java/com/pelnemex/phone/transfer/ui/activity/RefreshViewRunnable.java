/*
 * Calls cancelSendFile on the home screen's delegate; the cast needs the activity's viewDelegate
 * to be a HomeDelegate.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.ui.delegate.HomeDelegate;

class RefreshViewRunnable implements Runnable {
    final HomeActivity activity;

    RefreshViewRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        ((HomeDelegate) this.activity.viewDelegate).cancelSendFile();
    }
}
