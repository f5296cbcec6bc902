/*
 * Finishes the given activity when run; InactivityTimer posts it after the idle delay.
 */
package com.pelnemex.phone.transfer.zxing;

import android.app.Activity;

class CloseActivityRunnable implements Runnable {
    final Activity activity;

    CloseActivityRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
