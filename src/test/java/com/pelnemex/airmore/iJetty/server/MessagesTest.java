/*
 * Drives the message web API end to end from a simulated browser: contacts and SMS are seeded on
 * the host, the browser authorises, and a WebSocket on the channel collects pushes. Each request
 * is posted by name with a JSON body and answered with JSON. Pushes such as MessageSent and
 * MessageRecived arrive on the socket and are picked out by their Name field. The helper next
 * pumps the host between polls, so every assertion on a push depends on it being called.
 */
package com.pelnemex.airmore.iJetty.server;

import com.pelnemex.airmore.iJetty.WebBrowser;
import com.pelnemex.host.HostProviders;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketClientFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void browserReadsSendsAndDeletesMessagesAndHearsNewOnes() throws Exception {
        // The first sender below matches this contact's number, and the test later expects that
        // thread's ShowName to be the contact's name.
        HostProviders.addContact("Ada Lovelace", "5551234");
        HostProviders.receiveSms("5551234", "hello there");
        HostProviders.receiveSms("5559999", "second thread");
        WebBrowser browser = WebBrowser.open();
        assertEquals("true", browser.authorise(true));
        // The socket's listener adds pushes on its own thread while next drains them on the test
        // thread, so a thread-safe queue is needed.
        LinkedBlockingQueue<String> pushes = new LinkedBlockingQueue<>();
        WebSocketClientFactory sockets = new WebSocketClientFactory();
        sockets.start();
        sockets.newWebSocketClient().open(new URI("ws://127.0.0.1:" + WebService.port + "/channel.do"), new WebSocket.OnTextMessage() {
            public void onMessage(String data) {
                pushes.add(data);
            }

            public void onOpen(Connection connection) {
            }

            public void onClose(int code, String message) {
            }
        }).get(10, TimeUnit.SECONDS);

        // Two senders give two threads; the test expects Ada's thread, whose message arrived
        // first, at index 1.
        JSONArray threads = new JSONArray(browser.post("MessageGetLatest", null));
        assertEquals(2, threads.length());
        JSONObject ada = threads.getJSONObject(1);
        assertEquals("Ada Lovelace", ada.getString("ShowName"));
        String adaThread = ada.getString("ID");

        assertEquals("2", browser.post("MessageSend", "[{\"Phone\":\"5551234\",\"Content\":\"hi back\",\"UniqueID\":\"u1\"}]"));
        JSONObject sent = new JSONObject(next(browser, pushes, "MessageSent"));
        assertEquals("u1", sent.getString("ID"));
        assertEquals("hi back", sent.getJSONObject("Msg").getString("Content"));
        JSONArray thread = new JSONArray(browser.post("MessageGetList", "{\"ID\":\"" + adaThread + "\"}"));
        // The thread now holds the received message and the sent reply, so 2.
        assertEquals(2, thread.length());

        HostProviders.receiveSms("5551234", "one more");
        assertTrue(next(browser, pushes, "MessageRecived").contains("one more"));

        String first = thread.getJSONObject(0).getString("ID");
        browser.post("MessageDeleteMul", "[{\"ID\":\"" + first + "\"}]");
        // The thread had 3 messages after "one more" arrived; deleting the first leaves 2.
        assertEquals(2, new JSONArray(browser.post("MessageGetList", "{\"ID\":\"" + adaThread + "\"}")).length());
        browser.post("MessageDeleteMulByThread", "[{\"ThreadID\":\"" + adaThread + "\"}]");
        threads = new JSONArray(browser.post("MessageGetLatest", null));
        assertEquals(1, threads.length());
        assertEquals("5559999", threads.getJSONObject(0).getString("Phone"));

        // two messages to one number in one request: both are sent
        String other = threads.getJSONObject(0).getString("ID");
        assertEquals("2", browser.post("MessageSend", "[{\"Phone\":\"5559999\",\"Content\":\"one\",\"UniqueID\":\"u2\"},"
                + "{\"Phone\":\"5559999\",\"Content\":\"two\",\"UniqueID\":\"u3\"}]"));
        next(browser, pushes, "MessageSent");
        next(browser, pushes, "MessageSent");
        // The received "second thread" plus the two new sends gives 3.
        assertEquals(3, new JSONArray(browser.post("MessageGetList", "{\"ID\":\"" + other + "\"}")).length());

        // a sender written with the phone's own country code is the contact saved in national form
        HostProviders.addContact("Grace Hopper", "2025550123");
        // This matches only when the default region's country code is 1. NumberFormatter then
        // reduces the sender to its national digits, 2025550123, which equal the saved contact
        // number.
        HostProviders.receiveSms("+12025550123", "in international form");
        assertTrue(browser.post("MessageGetLatest", null).contains("\"ShowName\":\"Grace Hopper\""));
        sockets.stop();
    }

    /** The next push of the given name on the channel, waiting while the phone runs. */
    private static String next(WebBrowser browser, LinkedBlockingQueue<String> pushes, String name) throws Exception {
        // Runs up to 300 rounds of a 20 ms poll and a pump. A push with another Name is taken off
        // the queue and dropped, so pushes must be awaited in the order they arrive.
        for (int i = 0; i < 300; i++) {
            String push = pushes.poll(20, TimeUnit.MILLISECONDS);
            if (push != null && push.contains("\"Name\":\"" + name + "\"")) {
                return push;
            }
            browser.host.pump(20);
        }
        // The message lists whatever pushes are still queued, to show what did arrive.
        throw new AssertionError("no push " + name + "; " + pushes);
    }
}
