/*
 * Main-thread handler for the radar screen: on message 1 it reads the current found-device map,
 * wraps it in a new RadarViewModel and hands it to the fragment to redraw; other message codes do
 * nothing.
 */
package com.pelnemex.phone.transfer.ui.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnemex.phone.transfer.ui.transferinfo.RadarViewModel;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.device.FoundDeviceManager;

import java.util.Map;

class DeviceListHandler extends Handler {
    final RadarScanFragment fragment;

    DeviceListHandler(RadarScanFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The message's obj is not read; the map is fetched from FoundDeviceManager each
                // time.
                Map<String, ConnectInfo> devices = FoundDeviceManager.getInstance().getDevices();
                RadarViewModel model = new RadarViewModel(devices);

                fragment.notifyModelChanged(model);
                break;
        }
    }
}
