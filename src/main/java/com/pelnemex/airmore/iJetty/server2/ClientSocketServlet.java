/*
 * Tracks the WebSocket clients of the control channel and pushes text to them. Each connect
 * creates a ClientConnection that is added to the shared static list at once. It has no Jetty
 * connection until onOpen stores one, which is why every sender checks for null and isOpen. When
 * the last client closes, the server state is cleared and a "WIFI_CHANGE" event is dispatched.
 */
package com.pelnemex.airmore.iJetty.server2;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketServlet;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.airmore.iJetty.session.ServerManager;
import com.pelnemex.airmore.state.EventDispatcher;

public class ClientSocketServlet extends WebSocketServlet {

    /**
     * Copy-on-write so broadcasts can iterate while connections are added or removed on other
     * threads; each loop sees a snapshot.
     */
    private static List<ClientConnection> clients = new CopyOnWriteArrayList<>();

    @Override
    public WebSocket doWebSocketConnect(HttpServletRequest httpServletRequest, String s) {
        Logger.debug("doWebSocketConnect");
        ClientConnection connection = new ClientConnection();
        clients.add(connection);
        return connection;
    }

    public static List<ClientConnection> getClients() {
        return clients;
    }

    public static void removeClient(ClientConnection connection) {
        Logger.debug("removeClient");
        WebSocket.Connection connection1 = connection.getConnection();
        // Closing is skipped when onOpen never ran or the socket is already closed; the entry is
        // removed either way.
        if(connection1!=null&&connection1.isOpen()){
            connection1.close();
        }
        clients.remove(connection);
    }

    public static void closeAllClients() {
        for (ClientConnection connection : clients) {
            WebSocket.Connection connection1 = connection.getConnection();
            if(connection1!=null&&connection1.isOpen()){
                connection1.close();
            }
        }
        // Clearing after the loop empties the list, including clients that were never opened.
        clients.clear();
    }

    public static void notifyWifiChanged(){
        ServerManager.clearState();
        EventDispatcher.getInstance().dispatch("WIFI_CHANGE",null);
    }



    public static void broadcastMessage(String message) {
        if (message != null) {
            for (ClientConnection connection : clients) {
                WebSocket.Connection conn = connection.getConnection();
                // The try sits inside the loop, so an IOException on one client is logged and the
                // remaining clients still receive the message.
                try {
                    Logger.debug("sendMsg : " + message);
                    if (conn != null && conn.isOpen()) {
                        conn.sendMessage(message);
                    }
                } catch (IOException e) {
                    Logger.error("sendMessage() exception : " + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }


    public class ClientConnection implements WebSocket.OnTextMessage {

        private WebSocket.Connection connection;

        @Override
        public void onClose(int i, String s) {
            Logger.debug("onClose");
            removeClient(this);
            // Checked after removeClient, so this fires only when the closing client was the last
            // one in the list.
            if (ClientSocketServlet.getClients().size() < 1) {
                ClientSocketServlet.notifyWifiChanged();
            }
        }

        @Override
        public void onOpen(WebSocket.Connection connection) {
            Logger.debug("onOpen MaxIdleTime : " + connection.getMaxIdleTime());
            ClientConnection.this.connection = connection;
        }

        @Override
        public void onMessage(String s) {
            // The exact heartbeat text is dropped silently; any other text is only logged and
            // never answered.
            if ("{\"Key\":\"HeartBeat\"}".equals(s)) {
            } else {
                Logger.debug("onMessage ：" + s);
            }
        }

        public WebSocket.Connection getConnection(){
            return connection;
        }
    }

}
