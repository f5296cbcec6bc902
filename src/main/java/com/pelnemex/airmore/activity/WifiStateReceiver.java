package com.pelnemex.airmore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A wifi state or network change refreshes the code and address shown.
 */
class WifiStateReceiver extends BroadcastReceiver {
    final ConnectWebActivity host;

    WifiStateReceiver(ConnectWebActivity connectWebActivity) {
        this.host = connectWebActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read. Every broadcast this receiver gets just triggers a refresh on
        // the host.
        host.refreshNetworkUi();
    }
}
