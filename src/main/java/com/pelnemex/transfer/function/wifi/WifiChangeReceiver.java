/*
 * Reacts to Wi-Fi broadcasts: a change of radio state is only logged, while a network state change
 * drives the transfer services. Losing the connection stops multicast sending; a connection with a
 * new local address restarts the web service and clears found devices; then, if the shared ready
 * flag is set, it refreshes self info and restarts multicast with a state that depends on whether
 * any device is connected.
 */
package com.pelnemex.transfer.function.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetworkUtil;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.device.FoundDeviceManager;
import com.pelnemex.transfer.function.jetty.server.TransferWebService;
import com.pelnemex.transfer.function.multicast.MulticastServer;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

public class WifiChangeReceiver extends BroadcastReceiver {
    /**
     * Holds the last local IP address seen, not a network name, and starts empty so the first
     * connection with a non-empty address counts as new.
     */
    private String lastSsid = "";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Logger.log("WifiChangeReceiver", "wifi change wifiState" + wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLING:
                case WifiManager.WIFI_STATE_ENABLED:
                case WifiManager.WIFI_STATE_DISABLING:
                case WifiManager.WIFI_STATE_DISABLED:
                    break;
            }
        }
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (parcelableExtra != null) {
                try {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    boolean isConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
                    Logger.log("WifiChangeReceiver", "wifi change isConnected" + isConnected);
                    if (!isConnected) {
                        MulticastServer.getInstance().stopSend();
                        return;
                    }

                    String ipAddr = NetworkUtil.getLocalIpAddress(context);
                    if (!TextUtils.isEmpty(ipAddr) && !lastSsid.equals(ipAddr)) {
                        TransferWebService.restartService(context);
                        FoundDeviceManager.getInstance().clearDevices();
                        lastSsid = ipAddr;
                    }

                    if (!PersistDataMgr.getInstance().ready) {
                        return;
                    }

                    PersistDataMgr.getInstance().initSelfInfo();

                    // State becomes 1 with no connected devices and 5 otherwise; prepareData is
                    // called after the state is set and before startSend in both branches.
                    if (ConnectedDeviceManager.getInstance().getDeviceCount() == 0) {
                        PersistDataMgr.getInstance().selfInfo.state = 1;
                        MulticastServer.getInstance().prepareData();
                    } else {
                        PersistDataMgr.getInstance().selfInfo.state = 5;
                        MulticastServer.getInstance().prepareData();
                    }
                    MulticastServer.getInstance().startSend();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
