/*
 * Logs "stopLoading 1" and ends the home screen's loading state by calling stopLoading when run.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.util.Log;

class StopLoadingRunnable implements Runnable {
    final HomeActivity activity;

    StopLoadingRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        Log.d(this.activity.logTag, "stopLoading 1");
        this.activity.stopLoading();
    }
}
