/*
 * Polls once per attempt for the hotspot to come up, counting success only when the hotspot is
 * reported on and the local address is 192.168.43.1. Success or giving up is reported to the
 * admin's listener, and both paths stop the task.
 */
package com.pelnemex.transfer.function.wifi;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetworkUtil;

class WifiApEnableTask extends PeriodicTask
{
    final WifiApAdmin admin;

    WifiApEnableTask(WifiApAdmin wifiapadmin)
    {
        super();
        admin = wifiapadmin;
    }

    @Override
    public void onAttempt()
    {
        String s = NetworkUtil.getLocalIpAddress(admin.context);
        if(WifiApAdmin.isWifiApEnabled(admin.wifiManager) && "192.168.43.1".equals(s))
        {
            Logger.log("WifiApAdmin", "Wifi enabled success!");
            if(admin.listener != null)
                admin.listener.onSuccess();
            stop();
            return;
        }
        Logger.log("WifiApAdmin", "Wifi enabled failed!");
    }

    @Override
    public void onGiveUp()
    {
        if(admin.listener != null)
            admin.listener.onFailure();
        WifiApAdmin.closeWifiAp(admin.wifiManager);
        stop();
    }
}
