/*
 * Turns each battery broadcast into a percentage stored in the static PathConfig.pathVersion,
 * where other code reads it.
 */
package com.pelnemex.airmore.iJetty.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.pelnemex.airmore.storage.PathConfig;

/**
 * Keeps the battery level in percent in PathConfig.pathVersion, which the device info reports as
 * "Power".
 */
class BatteryReceiver extends BroadcastReceiver {
    final WebService service;

    BatteryReceiver(WebService webService) {
        this.service = webService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            // Integer division after scaling by 100: level 37 of scale 50 gives 3700 / 50 = 74. A
            // missing level (-1) or a non-positive scale keeps the last value.
            PathConfig.pathVersion = level * 100 / scale;
        }
    }
}
