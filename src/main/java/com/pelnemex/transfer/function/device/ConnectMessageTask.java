/*
 * Runnable that announces this device to a peer right after its socket connects. It takes the
 * local ConnectInfo, marks it connect type 1, adds ActionType 1 and sends the JSON over the
 * socket. bindCallbacks runs it on the large pool.
 */
package com.pelnemex.transfer.function.device;

import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.device.connection.ConnectWebSocketClient;

import org.json.JSONException;
import org.json.JSONObject;

class ConnectMessageTask implements Runnable {
    final ConnectedDeviceManager manager;
    final ConnectWebSocketClient connection;

    ConnectMessageTask(ConnectedDeviceManager manager, ConnectWebSocketClient ws) {
        this.manager = manager;
        connection = ws;
    }

    @Override
    public void run() {
        ConnectInfo deviceInfo = ConnectInfo.current();
        // Changes the shared object returned by ConnectInfo.current() rather than a copy, if
        // current() returns the same instance each time.
        deviceInfo.connectType = 1;
        JSONObject json = new JSONObject();

        // If toJson throws, the initial empty object ("{}") is sent; if only the put fails, the
        // object from toJson is sent without ActionType.
        try {
            json = deviceInfo.toJson();
            json.put("ActionType", 1);
        } catch (JSONException e) {
            Logger.error("ConnectedDeviceManager" + "after add device。change to Json fail！errorMsg:" + e.getMessage());
        }

        String msg = json.toString();
        Log.i("ConnectedDeviceManager", "send connectMsg to server! msg:" + msg);
        connection.sendMessage(msg);
    }
}
