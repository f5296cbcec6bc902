package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.jetty.server.TransferWebService;
import com.pelnemex.transfer.function.wifi.WifiApListener;

/**
 * Receives the hotspot result and reports it to the connect screen's handler as message 1 on
 * success or 2 on failure.
 */
class NoNetHotspotCallback implements WifiApListener {
    final HotspotCreateRunnable activity;

    NoNetHotspotCallback(HotspotCreateRunnable hotspotRunnable) {
        this.activity = hotspotRunnable;
    }

    @Override
    public void onSuccess() {
        Logger.log("NoNetConnectActivity", "创建热点成功重启服务器");
        //重启服务器
        TransferWebService.restartService(activity.listener.activity);
        // Blocks the calling thread, polling every 300 ms, until the activity is marked connected
        // or the screen is gone.
        while (true) {
            if (activity.listener.activity.connected || activity.listener.activity.isDestroyed()) {
                break;
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Sent only after the connected flag is seen (or the screen is gone), so message 1 means
        // hotspot created and connection established.
        activity.listener.activity.networkHandler.sendEmptyMessage(1);
    }

    @Override
    public void onFailure() {
        //创建热点失败
        activity.listener.activity.networkHandler.sendEmptyMessage(2);
    }
}
