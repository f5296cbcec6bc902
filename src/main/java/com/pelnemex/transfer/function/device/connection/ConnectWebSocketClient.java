/*
 * Wraps one outgoing WebSocket to a discovered device. Construction starts ConnectTask on a new
 * thread. SocketMessageHandler later stores the open connection, calls the listener and starts the
 * heartbeat, which sends through sendMessage until the connection closes.
 */
package com.pelnemex.transfer.function.device.connection;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.connect.ConnectInfo;

import java.util.Timer;

import org.eclipse.jetty.websocket.WebSocket;

public class ConnectWebSocketClient {
    private final String tag = "ConnectWebSocketClient";

    /**
     * Connecting begins immediately, so a listener set after construction only sees callbacks that
     * fire after it is set.
     */
    public ConnectWebSocketClient(ConnectInfo info) {
        new Thread(new ConnectTask(this, info)).start();
    }

    public boolean isConnected() {
        return !(this.connection == null) && this.connection.isOpen();
    }

    ConnectionListener listener;

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void sendMessage(String data) {
        Logger.debug(tag, "sendMsg:" + data + "mDeviceType:" + this.deviceType);
        try {
            // Type 1 peers get a text frame; type 2 peers get the string's bytes in the platform
            // default charset as a binary frame; any other type sends nothing. With type 1 or 2
            // before onOpen, the connection is null and the exception is only logged.
            if (this.deviceType == 1) {
                this.connection.sendMessage(data);
            } else if (this.deviceType == 2) {
                byte[] tmpdata = data.getBytes();
                this.connection.sendMessage(tmpdata, 0, tmpdata.length);
            }
        } catch (Exception e) {
            Logger.error(tag + "sendMsg error:" + e.getLocalizedMessage());
        }
    }

    WebSocket.Connection connection;
    WebSocket socketHandler = new SocketMessageHandler(this);

    public void close() {
        if (isConnected()) {
            this.connection.close();
        }
    }

    int deviceType;
    String deviceId;

    private Timer heartbeatTimer;

    public void startHeartbeat() {
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
            heartbeatTimer.schedule(new HeartbeatTask(this), 3000, 1000 * 30);
        }
    }

    final void stopHeartbeat() {
        if (null != heartbeatTimer) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    public interface ConnectionListener {
        void onConnected();

        void onConnectFailed();

        void onDisconnected();
    }
}
