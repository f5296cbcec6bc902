/*
 * Receives lifecycle events for one ConnectWebSocketClient's connection. On open it hands the
 * connection to the client, notifies the listener and starts the heartbeat. On close it notifies
 * the listener, removes the device from ChannelSocketServlet by id and stops the heartbeat.
 */
package com.pelnemex.transfer.function.device.connection;

import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.jetty.socket.ChannelSocketServlet;

import org.eclipse.jetty.websocket.WebSocket;

class SocketMessageHandler implements WebSocket.OnBinaryMessage {
    final ConnectWebSocketClient client;

    SocketMessageHandler(ConnectWebSocketClient client) {
        this.client = client;
    }

    @Override
    public void onOpen(WebSocket.Connection connection) {
        Logger.debug("ConnectWebSocketClient" + "与服务器相连的webSocket onOpen!");
        this.client.connection = connection;
        this.client.connection.setMaxBinaryMessageSize(102400);
        if (this.client.listener != null) {
            this.client.listener.onConnected();
        }
        // Stopping first makes startHeartbeat create a fresh timer, restarting the 3-second delay
        // instead of keeping an older schedule.
        this.client.stopHeartbeat();
        this.client.startHeartbeat();
    }

    @Override
    public void onClose(int closeCode, String message) {
        Logger.debug("ConnectWebSocketClient" + "与服务器相连的webSocket onClose! code:" + closeCode + " message:" + message);
        if (this.client.listener != null) {
            this.client.listener.onDisconnected();
        }
        ChannelSocketServlet.removeClientByUniqueId(this.client.deviceId);
        this.client.stopHeartbeat();
    }

    @Override
    public void onMessage(byte[] data, int offset, int length) {
        // Incoming binary data is only logged, decoded in the default charset.
        Log.d("ConnectWebSocketClient", "client onMessage:" + new String(data, offset, length));
    }
}
