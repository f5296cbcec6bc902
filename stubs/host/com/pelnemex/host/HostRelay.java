package com.pelnemex.host;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketServlet;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Host side, not the app: stand-in for the maker's relay server, the other end of the QR link. A browser
 * page that shows a QR code ("Pelnemex:HOST:PORT:TOKEN") keeps a websocket open here; the phone that scans
 * the code connects here too and sends what it scanned with its own address. Each text message that comes
 * in is handed to every other socket, so the browser learns the phone's address and the token to ask with.
 * It listens on this machine only, on a free port.
 */
public class HostRelay {
    private final Server server = new Server();
    private final SelectChannelConnector connector = new SelectChannelConnector();
    private final List<Peer> peers = new CopyOnWriteArrayList<>();

    public HostRelay() throws Exception {
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new WebSocketServlet() {
            @Override
            public WebSocket doWebSocketConnect(HttpServletRequest request, String protocol) {
                return new Peer();
            }
        }), "/*");
        server.setHandler(context);
        server.start();
    }

    public int port() {
        return connector.getLocalPort();
    }

    public void stop() throws Exception {
        server.stop();
    }

    private class Peer implements WebSocket.OnTextMessage {
        private Connection connection;

        @Override
        public void onOpen(Connection connection) {
            this.connection = connection;
            peers.add(this);
        }

        @Override
        public void onClose(int code, String message) {
            peers.remove(this);
        }

        @Override
        public void onMessage(String data) {
            for (Peer peer : peers) {
                if (peer != this) {
                    try {
                        peer.connection.sendMessage(data);
                    } catch (IOException e) {
                        System.out.println("relay: not handed on: " + e);
                    }
                }
            }
        }
    }
}
