/*
 * Shows the link state for the first connected device. Unless the message is flagged, it then
 * plays a sound and vibrates as the saved settings allow.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.app.Service;
import android.os.Vibrator;

import com.pelnemex.transfer.function.connect.TaskMessage;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

class TransferReceivedRunnable implements Runnable {
    final TaskMessage event;
    final HomeActivity homeActivity;

    TransferReceivedRunnable(HomeActivity homeActivity, TaskMessage taskMessage) {
        this.homeActivity = homeActivity;
        this.event = taskMessage;
    }

    @Override
    public void run() {
        // The count check guards get(0). With no device the screen stays as it is, but the alerts
        // below still run.
        if (ConnectedDeviceManager.getInstance().getDeviceCount() > 0) {
            homeActivity.changeToLink(ConnectedDeviceManager.getInstance().getDeviceList().get(0));
        }

        // A flagged message skips both alerts. Sound and vibration are checked separately, so
        // either, both or neither may fire; the vibration lasts 200 ms.
        if (!event.flagged) {
            if (PersistDataMgr.getInstance().isSoundEnabled()) {
                this.homeActivity.playRingtone();
            }
            if (PersistDataMgr.getInstance().isVibrateEnabled()) {
                ((Vibrator) this.homeActivity.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(200);
            }
        }
    }
}
