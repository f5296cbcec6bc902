/*
 * Keeps a broadcast receiver registration that finalize undoes, plus a static helper that switches
 * Wi-Fi on.
 */
package com.pelnemex.transfer.function.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

public abstract class WifiAdmin {
    private Context context;
    private BroadcastReceiver receiver;
    private int receiverState;

    /**
     * Unregisters only while receiverState is neither 3 nor 4, setting 3 before the call and 4
     * after, so a repeated call does nothing.
     */
    private synchronized void unregister()
    {
        Log.v("WifiAdmin", (new StringBuilder("unRegister() ##mHaveRegister = ")).append(receiverState).toString());
        if(receiverState != 4 && receiverState != 3)
        {
            receiverState = 3;
            context.unregisterReceiver(receiver);
            receiverState = 4;
        }
    }

    @Override
    protected void finalize() {
        try {
            super.finalize();
            unregister();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls setWifiEnabled only when Wi-Fi is off, leaving an enabled radio untouched.
     */
    public static void enableWifi(Context context)
    {
        WifiManager wifimanager = (WifiManager)context.getSystemService("wifi");
        if(!wifimanager.isWifiEnabled())
            wifimanager.setWifiEnabled(true);
    }
}
