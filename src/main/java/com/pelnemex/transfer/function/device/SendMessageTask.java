/*
 * Runnable that sends one message over a single peer socket, queued by sendMessage on the
 * "sendMsg" pool.
 */
package com.pelnemex.transfer.function.device;

import com.pelnemex.transfer.function.device.connection.ConnectWebSocketClient;

class SendMessageTask implements Runnable {
    final ConnectedDeviceManager manager;
    final ConnectWebSocketClient connection;
    final String message;

    SendMessageTask(ConnectedDeviceManager manager, ConnectWebSocketClient ws, String msg) {
        this.manager = manager;
        connection = ws;
        message = msg;
    }

    @Override
    public void run() {
        // A null or unconnected socket drops the message silently.
        if (null != connection && connection.isConnected()) {
            connection.sendMessage(this.message);
        }
    }
}
