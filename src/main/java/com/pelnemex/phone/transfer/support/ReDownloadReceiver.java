/*
 * Restarts the update download when the "REDOWN" broadcast registered in UpdateListener.onError
 * arrives. It reuses the manager's update info, save directory and file name, and does nothing
 * without update info.
 */
package com.pelnemex.phone.transfer.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReDownloadReceiver extends BroadcastReceiver {
    final UpdateManager um;

    ReDownloadReceiver(UpdateManager u){
        um=u;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (um.updateInfo != null) {
            um.downloader.download(um.updateInfo, um.saveDir, um.apkFileName);
        }
    }
}
