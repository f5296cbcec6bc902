/*
 * Registers a peer's ConnectInfo with ConnectedDeviceManager, passing false as the second
 * argument. ChannelListener.onPeerInfo queues it on the large pool so the socket thread is not
 * blocked.
 */
package com.pelnemex.transfer.function.jetty.socket;

import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;

class ConnectTask implements Runnable {

    final ChannelListener listener;
    final ConnectInfo serverInfo;

    ConnectTask(ChannelListener listener, ConnectInfo serverInfo) {
        this.listener = listener;
        this.serverInfo = serverInfo;
    }

    @Override
    public void run() {
        ConnectedDeviceManager.getInstance().addDevice(this.serverInfo, false);
    }
}
