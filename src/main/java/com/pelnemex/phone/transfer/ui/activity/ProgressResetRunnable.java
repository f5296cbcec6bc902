/*
 * Sets the home fab button's progress back to 0, logs, and then calls stopLoading, in that order.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.util.Log;

import com.pelnemex.phone.transfer.ui.delegate.HomeDelegate;

class ProgressResetRunnable implements Runnable {
    final HomeActivity activity;

    ProgressResetRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        ((HomeDelegate) this.activity.viewDelegate).fabButton.setProgress(0);
        Log.d(this.activity.logTag, "stopLoading 3");
        this.activity.stopLoading();
    }
}
