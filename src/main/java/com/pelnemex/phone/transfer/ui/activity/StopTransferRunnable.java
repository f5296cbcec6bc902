/*
 * Closes all socket channel clients first, then disconnects every device in
 * ConnectedDeviceManager. The device-disconnect dialog queues it on the small pool.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.jetty.socket.ChannelSocketServlet;

class StopTransferRunnable implements Runnable {
    final DisconnectTransferCallback callback;

    StopTransferRunnable(DisconnectTransferCallback disconnectTransferCallback) {
        this.callback = disconnectTransferCallback;
    }

    @Override
    public void run() {
        ChannelSocketServlet.closeAllClients();
        ConnectedDeviceManager.getInstance().disconnectAll();
    }
}
