/*
 * Routes clicks on the no-network screen. Back finishes the activity, the error text opens the
 * hotspot settings, and the hotspot row turns a hotspot on or off. The activity's networkAvailable
 * field and the delegate's checked state together decide what the hotspot row does.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.NoNetConnectDelegate;
import com.pelnemex.transfer.function.persist.PersistDataMgr;
import com.pelnemex.transfer.function.wifi.WifiApAdmin;
import com.pelnemex.transfer.function.wifi.WifiAdmin;

class NoNetClickListener implements Callback<View> {
    final NoNetConnectActivity activity;

    NoNetClickListener(NoNetConnectActivity noNetConnectActivity) {
        this.activity = noNetConnectActivity;
    }

    @Override // com.pelnemex.mvpframe.callback.Callback
    public void onCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.activity.finish();
                return;
            case R.id.create_hotspot_error_tv:
                Intent intent = new Intent();
                // The settings package and tether class are named explicitly. If no activity
                // resolves for them, the generic wireless settings action is used instead, so some
                // settings screen still opens.
                intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
                if (intent.resolveActivity(this.activity.getPackageManager()) == null) {
                    intent = new Intent("android.settings.WIRELESS_SETTINGS");
                }
                this.activity.startActivity(intent);
                return;
            case R.id.create_hotspot_layout:
                // While networkAvailable is true, tapping the row only shows a toast and changes
                // nothing else.
                if (this.activity.networkAvailable) {
                    Toast.makeText(this.activity, R.string.create_hotspot_now, Toast.LENGTH_SHORT).show();
                    return;
                } else if (!((NoNetConnectDelegate) this.activity.viewDelegate).isChecked()) {
                    ((NoNetConnectDelegate) this.activity.viewDelegate).setChecked(true);
                    // The flag is set before the hotspot thread starts, so a second tap during
                    // startup takes the toast branch and does not start another hotspot.
                    this.activity.networkAvailable = true;
                    // openHotspot runs on a new plain Thread rather than on the small executor
                    // pool.
                    new Thread(new HotspotCreateRunnable(this)).start();
                    return;
                } else {
                    // When the row is already checked and the flag is false, the hotspot is closed
                    // and the row unchecked. Wi-Fi is turned back on only if the persisted pending
                    // flag is set.
                    WifiApAdmin.closeHotspot(this.activity);
                    ((NoNetConnectDelegate) this.activity.viewDelegate).setChecked(false);
                    if (PersistDataMgr.getInstance().pending) {
                        WifiAdmin.enableWifi(this.activity);
                        return;
                    }
                    return;
                }
            default:
                return;
        }
    }
}
