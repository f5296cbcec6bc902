/*
 * Registers the device described by a scanned JSON connection payload; it runs on a background
 * pool, not the UI thread.
 */
package com.pelnemex.phone.transfer.zxing;

import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;

class ScanResultSubmitTask implements Runnable {
    final CaptureFragment fragment;
    final ConnectInfo result;

    ScanResultSubmitTask(CaptureFragment fragment, ConnectInfo result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        // Older client versions are added directly; others go through authorization
        if (result.deviceType == 2 && result.versionNumber < 34) {
            ConnectedDeviceManager.getInstance().addDevice(result, true);
        } else if (result.deviceType == 1 && result.versionNumber < 2) {
            ConnectedDeviceManager.getInstance().addDevice(result, true);
        } else {
            ConnectedDeviceManager.getInstance().checkAuthorization(result);
        }
    }
}
