/*
 * Opens the WebSocket for a ConnectWebSocketClient on the thread that client starts. It copies the
 * device's id and type into the client, builds a ws URI from the device's IP and port, and waits
 * up to 8 seconds for the handshake. On success the open connection reaches the client through its
 * SocketMessageHandler. On any exception the factory is stopped and the listener, if set, gets
 * onConnectFailed.
 */
package com.pelnemex.transfer.function.device.connection;

import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.connect.ConnectInfo;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.websocket.WebSocketClient;
import org.eclipse.jetty.websocket.WebSocketClientFactory;

class ConnectTask implements Runnable {
    final ConnectWebSocketClient client;

    final ConnectInfo device;

    ConnectTask(ConnectWebSocketClient client, ConnectInfo device) {
        this.client = client;
        this.device = device;
    }

    @Override
    public void run() {
        WebSocketClientFactory webSocketClientFactory = null;
        try {
            // Set before opening so sendMessage and the close handler already know the device type
            // and id.
            this.client.deviceId = this.device.uniqueId;
            this.client.deviceType = this.device.deviceType;
            String str = "ws://" + this.device.ip + ":" + this.device.port + "/channel.do";
            Log.d("ConnectWebSocketClient", "channel uri:" + str);
            webSocketClientFactory = new WebSocketClientFactory();
            webSocketClientFactory.start();
            WebSocketClient webSocketClient = webSocketClientFactory.newWebSocketClient();
            webSocketClient
                    .setOrigin(str);
            webSocketClient.setProtocol("Phone-Transfer");
            // 3600000 ms is one hour of allowed idle time, far longer than the 30-second heartbeat
            // interval.
            webSocketClient.setMaxIdleTime(3600000);
            webSocketClient.open(new URI(str), this.client.socketHandler).get(8L, TimeUnit.SECONDS);
        } catch (Exception exception) {
            Logger.error("ConnectWebSocketClient" + "connect server error:" + exception.getLocalizedMessage());
            if (webSocketClientFactory != null) {
                try {
                    webSocketClientFactory.stop();
                } catch (Exception stopException) {
                    Logger.error("ConnectWebSocketClient" + "stop factory error:" + stopException.getLocalizedMessage());
                }
            }
            if (this.client.listener != null) {
                this.client.listener.onConnectFailed();
                return;
            }
        }
    }
}
