/*
 * Singleton that opens a Wi-Fi hotspot with a fixed name, or reports success at once when the
 * device's local IP already equals the address checked here.
 */
package com.pelnemex.transfer.function.hotspot.server;

import android.content.Context;
import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetworkUtil;
import com.pelnemex.transfer.function.wifi.WifiApAdmin;
import com.pelnemex.transfer.function.wifi.WifiApListener;

public class HotspotManager {
    private HotspotManager() {
    }

    public static HotspotManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void openHotspot(Context context, WifiApListener listener) {
        hotspotName = getDefaultHotspotName();
        Log.v("StartHotspotServer", "openHotspot mHotspotName:" + this.hotspotName);
        WifiApAdmin wifiApAdmin = new WifiApAdmin(context, listener);
        //判断是否已经开启过热点
        if ("192.168.43.1".equals(NetworkUtil.getLocalIpAddress(context))) {
            Logger.debug("StartHotspotServer", "热点已经开启了");
            listener.onSuccess();
        } else {
            // The second argument is an empty string; the outcome reaches the listener through
            // WifiApAdmin.
            wifiApAdmin.startHotspot(hotspotName, "");
        }
    }

    private static class InstanceHolder {
        public static final HotspotManager INSTANCE = new HotspotManager();
    }

    private final String tag = "StartHotspotServer";

    public String hotspotName = "";

    /**
     * 获取默认热点名
     */
    public String getDefaultHotspotName() {
        return "DemoHotspot";
    }
}
