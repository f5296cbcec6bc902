/*
 * Broadcast receiver whose onReceive is native and which keeps two per-instance flags, both
 * starting false; fixHelper.fixfunc runs when the class loads.
 */
package com.pelnemex.audioplayer.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.fixHelper;

public class PhoneBroadcastReceiver extends BroadcastReceiver {
    private boolean isRinging = false;
    boolean isCallActive = false;
    @Override
    public native void onReceive(Context context, Intent intent);
    static {
        fixHelper.fixfunc(new int[]{6680, 1});
    }
}
