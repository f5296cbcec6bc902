/*
 * Refreshes the empty views and then acts on the dispatcher's paused flag. When the flag is paused
 * and not yet handled, it queues a disconnect of any connected devices and switches to the
 * AirMore-linked screen, then plays a sound and vibrates as the saved settings allow. When the
 * flag is unpaused after being handled, it switches to the no-link screen and shows a toast.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.app.Service;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.HomeDelegate;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

/**
 * Syncs the home screen with the web connection state; linkChecked makes connect and
 * disconnect actions run once per change.
 */
class ConnectionStatusChecker implements Runnable {
    final HomeActivity activity;

    ConnectionStatusChecker(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        // If the delegate is not created yet, the view refresh is skipped, but the state handling
        // below still runs.
        if (this.activity.viewDelegate != null) {
            ((HomeDelegate) this.activity.viewDelegate).updateEmptyViews();
        }
        Log.d(this.activity.logTag, "EventDispatcher.getInstance().isPaused():" + EventDispatcher.getInstance().isPaused());
        if (EventDispatcher.getInstance().isPaused()) {
            if (!this.activity.linkChecked) {
                if (ConnectedDeviceManager.getInstance().getDeviceCount() > 0) {
                    // closedBySelf is set before disconnectAll is queued, so it is already true
                    // when those disconnects happen on the pool thread.
                    this.activity.closedBySelf = true;
                    ExecutorManager.getSmallPool().execute(new StartTransferRunnable(this));
                }
                this.activity.changeToAirMoreLink();
                if (PersistDataMgr.getInstance().isSoundEnabled()) {
                    this.activity.playRingtone();
                }
                if (PersistDataMgr.getInstance().isVibrateEnabled()) {
                    ((Vibrator) this.activity.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(200L);
                }
                // The flag is set last, so the next run while still paused hits the early return
                // and repeats none of the screen, sound or vibration steps.
                this.activity.linkChecked = true;
                return;
            }
            return;
        }
        // The toast fires once on the change from paused to unpaused; later unpaused runs find the
        // flag false and do nothing.
        if (this.activity.linkChecked) {
            this.activity.linkChecked = false;
            this.activity.changeToAirMoreNoLink();
            Toast.makeText(this.activity.getApplicationContext(), R.string.disconnet_by_airmore, Toast.LENGTH_SHORT).show();
        }
    }
}
