/*
 * Timer task that sends a JSON message with ActionType 101 through the client each time it fires,
 * leaving text or binary framing to the client.
 */
package com.pelnemex.transfer.function.device.connection;

import android.util.Log;

import com.pelnemex.common.logger.Logger;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

class HeartbeatTask extends TimerTask {
    final ConnectWebSocketClient client;

    HeartbeatTask(ConnectWebSocketClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        Log.d("ConnectWebSocketClient", "heartbeat...");
        try {
            JSONObject paramControlMessage = new JSONObject();
            paramControlMessage.put("ActionType", 101);
            this.client.sendMessage(paramControlMessage.toString());
        } catch (JSONException e) {
            Logger.error("ConnectWebSocketClient" + "heartbeat send msg error：" + e.getLocalizedMessage());
        }
    }
}
