/*
 * Receives the result of opening the hotspot: on failure it sends message 2 to the fragment's
 * handler; on success it starts the transfer web service and then sends message 1.
 */
package com.pelnemex.phone.transfer.ui.scan;

import com.pelnemex.transfer.function.jetty.server.TransferWebService;
import com.pelnemex.transfer.function.wifi.WifiApListener;

class HotspotWifiCallback implements WifiApListener {
    final HotspotStarter starter;

    HotspotWifiCallback(HotspotStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onSuccess() {
        TransferWebService.startService(starter.fragment.getActivity());
        // Wait until the web service reports that it has started
        while (!starter.fragment.connected) {
            try {
                // Polls every 300 ms with no time limit, so this thread stays here until connected
                // becomes true; an interrupt is printed and the loop continues.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        starter.fragment.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFailure() {
        starter.fragment.handler.sendEmptyMessage(2);
    }
}
