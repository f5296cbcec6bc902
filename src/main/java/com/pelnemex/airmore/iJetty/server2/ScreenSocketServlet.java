/*
 * Runs the screen-mirroring WebSocket channel: it keeps the list of viewers, sends them binary
 * frames and turns their text commands into actions on the capture manager. Opening a connection
 * starts capture through the host starter on API level 21 and above, or tells clients mirroring is
 * unsupported below it. Commands handle refresh, output resolution and a save-to-file screenshot,
 * whose result arrives later through ScreenshotCallback and ScreenshotSaveTask. When the last
 * viewer closes, capture is stopped.
 */
package com.pelnemex.airmore.iJetty.server2;

import android.os.Build;
import android.text.TextUtils;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.airmore.bridge.CallbackHub;
import com.pelnemex.airmore.screen.ScreenCaptureManager;
import com.pelnemex.airmore.screen.ScreenReader;
import com.pelnemex.text.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketServlet;

public class ScreenSocketServlet extends WebSocketServlet {

    private static List<ScreenConnection> clients = new CopyOnWriteArrayList<>();

    @Override
    public WebSocket doWebSocketConnect(HttpServletRequest httpServletRequest, String s) {
        Logger.debug("doWebSocketConnect");
        ScreenConnection connection = new ScreenConnection();
        clients.add(connection);
        return connection;
    }

    public static List<ScreenConnection> getClients() {
        return clients;
    }

    public static void removeClient(ScreenConnection connection) {
        Logger.debug("removeClient");
        WebSocket.Connection connection1 = connection.getConnection();
        if (connection1 != null && connection1.isOpen()) {
            connection1.close();
        }
        clients.remove(connection);
    }

    public static void stopCapture() {
        ScreenCaptureManager.getInstance().stop();
    }


    /**
     * Text replies are sent as binary frames holding the string's bytes in the platform default
     * charset; null or empty text sends nothing.
     */
    public static void broadcastText(String message) {
        if (!TextUtils.isEmpty(message)) {
            broadcastBytes(message.getBytes());
        }

    }

    public static void broadcastBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        for (ScreenConnection connection : clients) {
            WebSocket.Connection conn = connection.getConnection();
            // An IOException on one viewer is logged and the loop moves on to the rest.
            try {
                if (conn != null && conn.isOpen()) {
                    conn.sendMessage(data, 0, data.length);
                }
            } catch (IOException e) {
                Logger.error("sendMessage() exception : " + e.toString());
                e.printStackTrace();
            }
        }
    }


    public class ScreenConnection implements WebSocket.OnTextMessage {
        private WebSocket.Connection connection;

        @Override
        public void onClose(int i, String s) {
            Logger.debug("onClose");
            removeClient(this);

            // Capture runs only while at least one viewer is connected.
            if (ScreenSocketServlet.getClients().size() < 1) {
                ScreenSocketServlet.stopCapture();
            }
        }

        @Override
        public void onOpen(WebSocket.Connection connection) {
            Logger.debug("onOpen MaxIdleTime : " + connection.getMaxIdleTime());
            ScreenConnection.this.connection = connection;

            if (Build.VERSION.SDK_INT < 21) {
                // Goes to every open viewer, not just the one that connected.
                ScreenSocketServlet.broadcastText("cmd-MpSupport-Resp:0");
            } else {
                refreshScreen();
            }

        }

        private void refreshScreen(){
            // Nothing starts when no host starter has been registered with the CallbackHub.
            CallbackHub.HostStarter starter = CallbackHub.getInstance().getHostStarter();
            if (starter != null) {
                starter.start();
            }
        }

        @Override
        public void onMessage(String s) {
            int width, height;
            Logger.debug("onMessage ：" + s);

            if (!TextUtils.isEmpty(s)) {
                if (s.startsWith("cmd-Refresh-Req:")) {
                    // Ignored while capture is already running, so repeated refresh requests don't
                    // restart it.
                    if (!ScreenCaptureManager.getInstance().isRunning()) {
                        refreshScreen();
                    }
                } else if (s.startsWith("cmd-Resolution-Req:")) {
                    // Everything after the prefix must be the requested width. Height keeps the
                    // screen's aspect ratio using integer math, e.g. on a 1080x1920 screen a width
                    // of 540 gives 540*1920/1080 = 960.
                    String replace = s.replace("cmd-Resolution-Req:", "");
                    if (StringUtils.isNumeric(replace)) {
                        width = Integer.valueOf(replace);
                        // Width is clamped to the range 1 to screen width, so asking for 4000 on
                        // that screen yields 1080x1920.
                        if (width < 1) {
                            width = 1;
                        } else if (width > ScreenReader.screenWidth) {
                            width = ScreenReader.screenWidth;
                        }
                        height = width * ScreenReader.screenHeight / ScreenReader.screenWidth;
                        ScreenCaptureManager.getInstance().changeSurfaceSize(width, height);
                    }
                } else if (s.startsWith("cmd-PickAndSave-Req:")) {
                    // Only one screenshot runs per connection at a time: a request that arrives
                    // before ScreenshotSaveTask resets the flag is dropped without a reply.
                    if (pickingInProgress) {
                        return;
                    }
                    pickingInProgress = true;
                    ScreenCaptureManager.getInstance().takeScreenshot(new ScreenshotCallback(this));
                }

            }


        }

        /**
         * Set by the PickAndSave command and cleared by ScreenshotSaveTask on a pool thread once
         * the result has been broadcast.
         */
        boolean pickingInProgress = false;


        public WebSocket.Connection getConnection() {
            return connection;
        }

    }



}
