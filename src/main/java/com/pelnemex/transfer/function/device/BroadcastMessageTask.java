/*
 * Runnable that sends one broadcast message over a single peer socket; sendToAll creates one per
 * device and runs it on the small pool.
 */
package com.pelnemex.transfer.function.device;

import com.pelnemex.transfer.function.device.connection.ConnectWebSocketClient;

class BroadcastMessageTask implements Runnable {
    final ConnectedDeviceManager manager;
    final ConnectWebSocketClient connection;
    final String message;

    BroadcastMessageTask(ConnectedDeviceManager manager, ConnectWebSocketClient ws, String msg) {
        this.manager = manager;
        connection = ws;
        message = msg;
    }

    @Override
    public void run() {
        // A null or unconnected socket skips the send silently.
        if (null != connection && connection.isConnected()) {
            connection.sendMessage(message);
        }
    }
}
