package com.pelnemex.phone.transfer.ui.activity;

import android.app.Service;
import android.os.Vibrator;

/**
 * Vibrates 200 ms for a finished transfer, like the other finish prompts.
 */
class FinishVibRunnable implements Runnable {
    final HomeActivity activity;

    FinishVibRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    /**
     * The argument is in milliseconds, and the app needs the VIBRATE permission.
     */
    @Override
    public void run() {
        ((Vibrator) this.activity.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(200);
    }
}
