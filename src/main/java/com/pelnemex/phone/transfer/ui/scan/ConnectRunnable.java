/*
 * Background task run after a device is tapped; it decides whether the ConnectInfo is added to the
 * connected-device manager at once or sent through its authorization check.
 */
package com.pelnemex.phone.transfer.ui.scan;

import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;

class ConnectRunnable implements Runnable {
    final DeviceClickListener listener;
    final ConnectInfo info;

    ConnectRunnable(DeviceClickListener listener, ConnectInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        // Devices below these versions are added directly instead of going through authorization
        if (info.deviceType == 2 && info.versionNumber < 34) {
            ConnectedDeviceManager.getInstance().addDevice(info, true);
        }else if (info.deviceType == 1 && info.versionNumber < 2) {
            ConnectedDeviceManager.getInstance().addDevice(info, true);
        } else {
            ConnectedDeviceManager.getInstance().checkAuthorization(info);
        }
    }
}
