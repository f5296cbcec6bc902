/*
 * Holds a device's address, port, display fields and its ConnectWebSocketClient.
 */
package com.pelnemex.transfer.function.connect;

import com.pelnemex.transfer.function.device.connection.ConnectWebSocketClient;

public class DeviceDetail {
    public String ip;
    public String uniqueId;
    public String port;
    public String showName;
    public String portrait;
    public ConnectWebSocketClient client;
}
