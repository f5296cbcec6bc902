/*
 * Jetty WebSocket endpoint for the command channel. Each upgrade creates a ChannelClient and adds
 * it to a static list shared by all servlet instances. Text and binary frames are decoded as JSON
 * and dispatched through ServerOrderParser to a new ChannelListener. When a client closes, it is
 * removed and a TaskMessage of type 4099 carrying the peer's display name is posted. Its device is
 * disconnected, 4098 is posted when no clients remain, and the heartbeat timer is stopped. Static
 * helpers close and remove clients one at a time, by uniqueId, or all together.
 */
package com.pelnemex.transfer.function.jetty.socket;

import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.connect.TaskMessage;
import com.pelnemex.transfer.function.db.dao.UserInfoDao;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.order.ServerOrderParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketServlet;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSocketServlet extends WebSocketServlet {

    /**
     * The copy-on-write list lets the loops below iterate over a snapshot while other threads add
     * or remove clients.
     */
    private static List<ChannelClient> clients = new CopyOnWriteArrayList<>();

    /**
     * Belongs to the servlet instance, not to a client. ChannelListener.onHeartbeat creates it,
     * and onClose or HeartbeatTask cancels and clears it.
     */
    Timer heartbeatTimer;

    /**
     * Ticks since the last heartbeat; HeartbeatTask adds one each second and onHeartbeat resets it
     * to 0.
     */
    int heartbeatCount;
    /**
     * WEB SOCKET通道的收信与收发信方法
     */
    public class ChannelClient implements WebSocket.OnBinaryMessage, WebSocket.OnTextMessage {

        private Connection connection;

        /**
         * Stays null until a peer-info command arrives; onClose passes it as-is to the device and
         * user lookups.
         */
        public String uniqueId;

        @Override
        public void onClose(int closeCode, String message) {
            Logger.log("ChannelSocketServlet", "ChannelSocket onClose closeCode:" + closeCode + "message:" + message);
            removeClient(this);
            TaskMessage msg = new TaskMessage();
            msg.type = 4099;
            // The display name comes from the connected device first, then from stored user info;
            // when neither knows the id, payload is left unset.
            if (ConnectedDeviceManager.getInstance().getDevice(uniqueId) != null) {
                msg.payload = ConnectedDeviceManager.getInstance().getDevice(uniqueId).showName;
            } else if (UserInfoDao.getInstance().findByUniqueId(uniqueId) != null) {
                msg.payload = UserInfoDao.getInstance().findByUniqueId(uniqueId).getShowName();
            }
            EventBus.getDefault().post(msg);
            ConnectedDeviceManager.getInstance().disconnectDevice(uniqueId);
            // Checked after this client was removed, so closing the last client posts the 4098
            // event.
            if (getClients().size() < 1) {
                ChannelSocketServlet.postConnectedEvent();
            }
            if (heartbeatTimer != null) {
                heartbeatTimer.cancel();
                heartbeatTimer = null;
            }
        }

        @Override
        public void onOpen(Connection connection) {
            Logger.log("ChannelSocketServlet", "ChannelSocket onOpen");
            this.connection = connection;
            // Caps binary frames for this connection at 16384 bytes.
            this.connection.setMaxBinaryMessageSize(16384);
        }

        @Override
        public void onMessage(byte[] bytes, int offset, int length) {
            Log.d("ChannelSocketServlet", "onMessage bytes:" + bytes.length + "offset:" + offset + "length:" + length);

            // The bytes are decoded with the platform default charset.
            dispatchMessage(new String(bytes, offset, length));
        }

        @Override
        public void onMessage(String message) {
            dispatchMessage(message);
        }

        /**
         * A message that is not valid JSON is logged and dropped.
         */
        private void dispatchMessage(String message) {
            JSONObject json;
            try {
                json = new JSONObject(message);
            } catch (JSONException e) {
                Logger.error("client send msg no json error:" + e.getLocalizedMessage());
                return;
            }

            Logger.log("ChannelSocketServlet", "onMessage@@-->" + json.toString());
            ServerOrderParser.getInstance().dispatchOrder(json, new ChannelListener(this));
        }

        public WebSocket.Connection getConnection() {
            return connection;
        }

        ChannelSocketServlet getServlet() {
            return ChannelSocketServlet.this;
        }
    }

    @Override
    public WebSocket doWebSocketConnect(HttpServletRequest request, String s) {
        Log.d("ChannelSocketServlet", "doWebSocketConnect");
        ChannelClient client = new ChannelClient();
        clients.add(client);
        return client;
    }

    public static List<ChannelClient> getClients() {
        return clients;
    }

    public static void removeClient(ChannelClient client) {
        Log.d("ChannelSocketServlet", "removeClient");
        // An open connection is closed, and the client is removed only when present, so a second
        // call for the same client has no further effect.
        WebSocket.Connection connection = client.getConnection();
        if (connection != null && connection.isOpen()) {
            connection.close();
        }
        if (clients.contains(client)) {
            clients.remove(client);
        }
    }


    public static void removeClientByUniqueId(String uniqueId) {
        Log.d("ChannelSocketServlet", "removeClient");

        // Only the first client with a matching id is closed, because of the break; it is
        // collected and removed after the loop.
        List<ChannelClient> tempCopy = new ArrayList<ChannelClient>();
        for (ChannelClient client : clients) {
            // Calling uniqueId.equals means a null uniqueId argument throws NullPointerException.
            if (uniqueId.equals(client.uniqueId)) {
                WebSocket.Connection connection = client.getConnection();
                if (connection != null && connection.isOpen()) {
                    connection.close();
                }
                tempCopy.add(client);
                Log.d("ChannelSocketServlet", "find this client is close uniqueID:" + uniqueId);
                break;
            }
        }
        clients.removeAll(tempCopy);
    }

    public static void closeAllClients() {
        // Closes every open connection, then empties the list.
        for (ChannelClient client : clients) {
            WebSocket.Connection connection = client.getConnection();
            if (connection != null && connection.isOpen()) {
                connection.close();
            }
        }
        clients.clear();
    }

    public static void postConnectedEvent() {
        TaskMessage msg = new TaskMessage();
        // The type 4098 message is also posted from onClose when the last client leaves.
        msg.type = 4098;
        EventBus.getDefault().post(msg);
    }
}
