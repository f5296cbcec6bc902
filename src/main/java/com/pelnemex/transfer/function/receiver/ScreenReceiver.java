/*
 * Reacts to the screen turning off by clearing the shared ready flag in PersistDataMgr and
 * stopping multicast sending; every other broadcast is only logged.
 */
package com.pelnemex.transfer.function.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelnemex.transfer.function.multicast.MulticastServer;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

/**
 * 监听锁屏
 */
public class ScreenReceiver extends BroadcastReceiver {
    private final String tag = "ScreenReceiver";

    public ScreenReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(tag, "onReceive");
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Log.d(tag, "screen off");
            // WifiChangeReceiver returns before restarting multicast while this flag is false, so
            // sending stays off after a reconnect.
            PersistDataMgr.getInstance().ready = false;
            MulticastServer.getInstance().stopSend();
        }
    }
}
