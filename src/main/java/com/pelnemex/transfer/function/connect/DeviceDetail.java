package com.pelnemex.transfer.function.connect;

import com.pelnemex.transfer.function.device.connection.ConnectWebSocketClient;

/**
 * Details of one peer, including its websocket client.
 */
public class DeviceDetail {
    public String wifiName;
    public String hostName;
    public String macAddress;
    public String ipAddress;
    public String portrait;
    public ConnectWebSocketClient taskInfo;
}
