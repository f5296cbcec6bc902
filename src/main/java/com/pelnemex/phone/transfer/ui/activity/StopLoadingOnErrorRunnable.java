/*
 * Logs "stopLoading 1" and calls stopLoading on the home activity; the body is the same as
 * StopLoadingRunnable's, log text included.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.util.Log;

class StopLoadingOnErrorRunnable implements Runnable {
    final HomeActivity activity;

    StopLoadingOnErrorRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        Log.d(this.activity.logTag, "stopLoading 1");
        this.activity.stopLoading();
    }
}
