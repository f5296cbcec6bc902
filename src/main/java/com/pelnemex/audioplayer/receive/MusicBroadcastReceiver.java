/*
 * Broadcast receiver whose onReceive is native; the Java side holds only a log tag constant and
 * the fixHelper.fixfunc call made at class load.
 */
package com.pelnemex.audioplayer.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.fixHelper;

public class MusicBroadcastReceiver extends BroadcastReceiver {
    final String TAG = "MusicBroadcastReceiver";
    @Override
    public native void onReceive(Context context, Intent intent);
    static {
        fixHelper.fixfunc(new int[]{5959, 1});
    }
}
