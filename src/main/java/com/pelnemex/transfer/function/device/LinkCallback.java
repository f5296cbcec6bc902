/*
 * Listener attached to each peer socket by linkDevice; it turns socket outcomes into EventBus
 * TaskMessages and device-map changes. On connect it posts 4096, has the manager send the hello
 * message, and removes the peer from the found devices. On a failed connect or a disconnect it
 * removes the peer from the manager and posts 4097 or 4098. reconnect and deviceInfo are fixed
 * when linkDevice creates it.
 */
package com.pelnemex.transfer.function.device;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.connect.TaskMessage;
import com.pelnemex.transfer.function.device.connection.ConnectWebSocketClient;

import org.greenrobot.eventbus.EventBus;

class LinkCallback implements ConnectWebSocketClient.ConnectionListener {
    final ConnectedDeviceManager manager;
    final boolean reconnect;
    final ConnectWebSocketClient connection;
    final ConnectInfo deviceInfo;

    LinkCallback(ConnectedDeviceManager manager, boolean reconnect, ConnectWebSocketClient connection, ConnectInfo deviceInfo) {
        this.manager = manager;
        this.reconnect = reconnect;
        this.connection = connection;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onConnected() {
        Logger.info("ConnectedDeviceManager", "linkDevice 连接成功!");
        TaskMessage deviceDetail1 = new TaskMessage();
        deviceDetail1.type = 4096;
        // flagged tells subscribers whether this link came from an authorised reconnect.
        deviceDetail1.flagged = reconnect;
        EventBus.getDefault().post(deviceDetail1);
        manager.bindCallbacks(connection);
        FoundDeviceManager.getInstance().getDevices().remove(deviceInfo.uniqueId);
    }

    @Override
    public void onConnectFailed() {
        Logger.info("ConnectedDeviceManager", "linkDevice 连接错误!");
        TaskMessage baseJson = new TaskMessage();
        // Posted before the device is dropped, unlike onDisconnected.
        baseJson.type = 4097;
        EventBus.getDefault().post(baseJson);
        manager.disconnectDevice(deviceInfo.uniqueId);
    }

    @Override
    public void onDisconnected() {
        Logger.info("ConnectedDeviceManager", "linkDevice 连接失败!");
        // Removes the peer first, so subscribers of the bare 4098 below see it already gone.
        manager.disconnectDevice(deviceInfo.uniqueId);
        TaskMessage baseJson = new TaskMessage();
        baseJson.type = 4098;
        EventBus.getDefault().post(baseJson);
    }
}
