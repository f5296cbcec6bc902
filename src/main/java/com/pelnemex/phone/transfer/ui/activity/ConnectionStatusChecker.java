package com.pelnemex.phone.transfer.ui.activity;

import android.app.Service;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.pelnemex.airmore.state.WebStatusManager;
import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.HomeDelegate;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

/**
 * Syncs the home screen with the web connection state; airMoreConnected makes connect and
 * disconnect actions run once per change.
 */
class ConnectionStatusChecker implements Runnable {
    final HomeActivity activity;

    ConnectionStatusChecker(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        if (this.activity.delegate != null) {
            ((HomeDelegate) this.activity.delegate).updateEmptyViews();
        }
        Log.d(this.activity.TAG, "WebStatusManager.getInstance().isPhoneConnected():" + WebStatusManager.getInstance().isPhoneConnected());
        if (WebStatusManager.getInstance().isPhoneConnected()) {
            if (!this.activity.airMoreConnected) {
                // Linked devices are dropped on a background pool, and closedBySelf marks that
                // this disconnect started here.
                if (ConnectedDeviceManager.getInstance().getDeviceCount() > 0) {
                    this.activity.closedBySelf = true;
                    ExecutorManager.getSmallPool().execute(new StartTransferRunnable(this));
                }
                this.activity.showConnectedState();
                if (PersistDataMgr.getInstance().isFinishVoicePrompt()) {
                    this.activity.playRingtone();
                }
                if (PersistDataMgr.getInstance().isFinishVibPrompt()) {
                    ((Vibrator) this.activity.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(200L);
                }
                // Set last so prompts fire once; later checks while still connected return at
                // once.
                this.activity.airMoreConnected = true;
                return;
            }
            return;
        }
        // The disconnect notice shows only if a connection was seen before.
        if (this.activity.airMoreConnected) {
            this.activity.airMoreConnected = false;
            this.activity.showDisconnectedState();
            Toast.makeText(this.activity.getApplicationContext(), R.string.disconnet_by_airmore, Toast.LENGTH_SHORT).show();
        }
    }
}
