package com.pelnemex.phone.transfer.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A Wi-Fi change may change this phone's address, so the shown code and address are rebuilt.
 */
class LinkWifiReceiver extends BroadcastReceiver {
    final LinkAirMoreActivity activity;

    LinkWifiReceiver(LinkAirMoreActivity linkAirMoreActivity) {
        this.activity = linkAirMoreActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast this receiver gets triggers a full refresh. The intent itself is never
        // inspected.
        this.activity.refreshConnectInfo();
    }
}
