/*
 * Checks the push channel over a WebSocket at /channel.do: a heartbeat keeps it open, and an
 * incoming SMS, a sent SMS and a disconnect from the phone each push a named JSON event. Every
 * message and the close land in one queue, so the test reads them in the order they arrived, and
 * next waits for each one while the host loop runs.
 */
package com.pelnemex.airmore.iJetty.server2;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.pelnemex.airmore.iJetty.WebBrowser;
import com.pelnemex.host.HostProviders;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketClientFactory;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserPushChannelTest {

    @Test
    public void heartbeatNewSmsSentSmsAndDisconnectArePushed() throws Exception {
        WebBrowser browser = WebBrowser.connect();
        BlockingQueue<String> pushed = new LinkedBlockingQueue<>();
        // The client factory must be started before a client is made, and is stopped at the end.
        WebSocketClientFactory factory = new WebSocketClientFactory();
        factory.start();
        // The WebSocket address is the browser's base with http: replaced by ws:.
        WebSocket.Connection channel = factory.newWebSocketClient().open(new URI(browser.base.replace("http:", "ws:") + "/channel.do"),
                new WebSocket.OnTextMessage() {
                    public void onMessage(String data) {
                        pushed.add(data);
                    }

                    public void onOpen(Connection connection) {
                    }

                    // The close goes into the same queue as a marker, so it is checked in order
                    // after the last message.
                    public void onClose(int closeCode, String message) {
                        pushed.add("closed");
                    }
                }).get(10, TimeUnit.SECONDS);
        channel.sendMessage("{\"Key\":\"HeartBeat\"}");
        // Half a second of the host loop after the heartbeat; the channel must still be open.
        browser.host.pump(500);
        assertTrue(channel.isOpen());

        HostProviders.receiveSms("+15550001", "hello there");
        JSONObject received = new JSONObject(next(browser, pushed));
        // The event name is spelt MessageRecived, exactly as the server sends it.
        assertEquals("MessageRecived", received.getString("Name"));

        // The shadow telephony service reports a ready SIM before the send.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        browser.post("MessageSend", "[{\"Phone\":\"+15550002\",\"Content\":\"on my way\",\"UniqueID\":\"u1\"}]");
        JSONObject sent = new JSONObject(next(browser, pushed));
        assertEquals(sent.toString(), "MessageSent", sent.getString("Name"));

        // Tapping disconnect_tv on the phone's screen must push Disconnect and then close the
        // channel.
        browser.host.tap("disconnect_tv");
        assertEquals("Disconnect", new JSONObject(next(browser, pushed)).getString("Name"));
        assertEquals("closed", next(browser, pushed));
        factory.stop();
    }

    /**
     * Waits up to 10000 ms for the queue to hold something and takes its head; poll gives null if
     * nothing came.
     */
    private static String next(WebBrowser browser, BlockingQueue<String> pushed) throws Exception {
        browser.host.await(() -> !pushed.isEmpty(), 10000);
        return pushed.poll();
    }
}
