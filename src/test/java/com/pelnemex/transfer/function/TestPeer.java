package com.pelnemex.transfer.function;

import com.pelnemex.host.Host;
import com.pelnemex.transfer.function.persist.PersistDataMgr;
import com.pelnemex.transfer.function.jetty.server.TransferWebService;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketClient;
import org.eclipse.jetty.websocket.WebSocketClientFactory;
import org.eclipse.jetty.websocket.WebSocketServlet;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The other phone, played by the test as the protocol has it: it announces itself, asks the app for
 * authorization, opens its channel socket to the app and takes the app's socket back on its own
 * /channel.do, and serves its files for Key=download (with Range) and its portrait for Key=GetUserPortrait.
 */
public class TestPeer {
    public final String uniqueId = UUID.randomUUID().toString();
    /**
     * Six characters of the id give each peer its own name, which the tests look for on screen.
     */
    public final String name = "Peer-" + uniqueId.substring(0, 6);
    /** What the app sent on the socket it opened to this peer. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    /** The files this peer serves, by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Milliseconds the peer waits after each 4 KB it serves (a slow network). */
    public volatile int slow;
    /** The Range header of each download request this peer served (null when none). */
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    public byte[] portrait;
    /** Whether the app closed the socket it opened to this peer. */
    public volatile boolean appClosed;
    public final int port;
    private final Server server = new Server();
    private WebSocket.Connection channel;

    public TestPeer() throws Exception {
        // No port is set, so the system picks one; it is read after start.
        org.eclipse.jetty.server.nio.SelectChannelConnector connector = new org.eclipse.jetty.server.nio.SelectChannelConnector();
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new WebSocketServlet() {
            @Override
            public WebSocket doWebSocketConnect(HttpServletRequest request, String protocol) {
                return new WebSocket.OnBinaryMessage() {
                    public void onOpen(Connection connection) {
                    }

                    public void onClose(int code, String message) {
                        // Any close of the app's socket sets this, whichever side starts it.
                        appClosed = true;
                    }

                    public void onMessage(byte[] data, int offset, int length) {
                        try {
                            received.add(new JSONObject(new String(data, offset, length, "UTF-8")));
                        } catch (Exception e) {
                            // A message that is not JSON is never recorded in received; the
                            // exception goes to the socket's thread.
                            throw new IllegalStateException(e);
                        }
                    }
                };
            }
        }), "/channel.do");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException {
                // Key=GetUserPortrait serves the portrait; any other GET looks up filePath, and a
                // missing file or portrait gets 404.
                byte[] data = "GetUserPortrait".equals(request.getParameter("Key")) ? portrait : files.get(request.getParameter("filePath"));
                if (data == null) {
                    response.sendError(404);
                    return;
                }
                String range = request.getHeader("Range");
                // Compared by identity, so portrait requests are left out of ranges.
                if (data != portrait) {
                    ranges.add(range);
                }
                // Only the start of "bytes=N-" is honoured: "bytes=100-199" still sends from 100
                // to the end.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                response.setStatus(range == null ? 200 : 206);
                response.setContentLength(data.length - from);
                // Each 4 KB is flushed before the pause, so the app sees the data arrive
                // gradually; an interrupt ends the body short.
                for (int at = from; at < data.length; at += 4096) {
                    response.getOutputStream().write(data, at, Math.min(4096, data.length - at));
                    response.flushBuffer();
                    try {
                        Thread.sleep(slow);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }), "/*");
        server.setHandler(context);
        server.start();
        port = connector.getLocalPort();
    }

    /** This peer's connection info as the app's ConnectInfo writes it. */
    public JSONObject info(int actionType) throws Exception {
        // Port and Portrait are strings here. The caller picks ActionType: 0 for the announcement,
        // 1 on the channel.
        return new JSONObject().put("IP", "127.0.0.1").put("ShowName", name).put("Port", "" + port).put("Portrait", "1")
                .put("UniqueID", uniqueId).put("ActionType", actionType).put("DeviceType", 2).put("ConnectType", 1)
                .put("WifiName", "").put("MD5", "").put("VersionNumber", 34);
    }

    /** Asks the app at appPort to connect, as the tapping phone does; returns the app's answer. */
    public String requestAuthorization(int appPort) throws Exception {
        // ShowName goes unencoded; "Peer-" plus hex characters needs no encoding.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + appPort
                + "/?Key=PhoneRequestAuthorization&ShowName=" + name + "&connectType=1").openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\A" delimiter makes the whole body one token; an empty body gives "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    /**
     * Pairs with the app at appPort as the tapping phone: asks, accepts for the app's user when its
     * dialog asks (what it showed is kept in {@link #asked}), opens the channel and waits for the app's
     * socket back. Returns the app's answer.
     */
    public JSONObject pair(Host host, int appPort) throws Exception {
        // The app's server starts on a thread of its own: wait until it takes connections.
        host.await(() -> Host.listening(appPort), 10000);
        // The request runs on a thread of its own, because the answer waits on the user's dialog,
        // which only shows while this thread pumps the app.
        java.util.concurrent.FutureTask<String> answer = new java.util.concurrent.FutureTask<>(() -> requestAuthorization(appPort));
        new Thread(answer).start();
        // At most 500 rounds of 20 ms; asked being null ensures the dialog is accepted only once.
        for (int i = 0; i < 500 && !answer.isDone(); i++) {
            Thread.sleep(20);
            host.pump(20);
            if (asked == null && host.screen().contains("wants to connect")) {
                asked = host.screen();
                host.tap("dialog_sure");
            }
        }
        // Only a second more is allowed; if the answer has not come by then, this throws.
        JSONObject result = new JSONObject(answer.get(1, TimeUnit.SECONDS));
        connect(appPort);
        // The app answers by opening its own socket to this peer, which starts with ActionType 1.
        await(host, 10000, m -> m.optInt("ActionType") == 1);
        return result;
    }

    /** A peer paired with the app that the host runs, set (as its settings allow) to connect without asking. */
    public static TestPeer paired(Host host) throws Exception {
        // Turns off asking, so pair() finds no dialog and only waits for the answer.
        PersistDataMgr.getInstance().setNeedCheck(RuntimeEnvironment.getApplication(), false);
        TestPeer peer = new TestPeer();
        try {
            peer.pair(host, TransferWebService.port);
        } catch (Exception | AssertionError e) {
            peer.close();
            throw e;
        }
        return peer;
    }

    /** The screen the app's user saw when asked to accept this peer, or null. */
    public String asked;

    /** Opens this peer's channel socket to the app and sends its info (ActionType 1). */
    public void connect(int appPort) throws Exception {
        WebSocketClientFactory factory = new WebSocketClientFactory();
        factory.start();
        WebSocketClient client = factory.newWebSocketClient();
        client.setProtocol("Phone-Transfer");
        channel = client.open(new URI("ws://127.0.0.1:" + appPort + "/channel.do"), new WebSocket() {
            public void onOpen(Connection connection) {
            }

            public void onClose(int code, String message) {
            }
        }).get(8, TimeUnit.SECONDS);
        // The first message on the channel is this peer's info with ActionType 1.
        send(info(1));
    }

    /**
     * Offers the app a task of count files (of size + 37 * i random bytes, named prefix-i.bin) in
     * the sender's batches of 30, the last marked DataOver; returns the task's id.
     */
    public String sendTask(String prefix, int count, int size) throws Exception {
        String taskId = UUID.randomUUID().toString();
        // Seeded by count, so a task of the same count carries the same bytes again.
        java.util.Random random = new java.util.Random(count);
        org.json.JSONArray all = new org.json.JSONArray();
        long total = 0;
        for (int i = 0; i < count; i++) {
            // Each file is 37 bytes longer than the one before: size 1000 and count 3 give 1000,
            // 1037 and 1074.
            byte[] data = new byte[size + 37 * i];
            random.nextBytes(data);
            String path = "/peer/DCIM/" + prefix + "-" + i + ".bin";
            // A path sent again replaces its earlier entry.
            files.put(path, data);
            total += data.length;
            all.put(new JSONObject().put("FileName", prefix + "-" + i + ".bin").put("FileSize", data.length).put("FileType", 10)
                    .put("DownLoadPath", path).put("DownLoadUrl", "http://127.0.0.1:" + port).put("CreateTime", 1L));
        }
        // Batches of 30: count 33 sends 30 files with DataOver 0, then 3 with DataOver 1. A count
        // of 0 sends nothing.
        for (int from = 0; from < count; from += 30) {
            org.json.JSONArray batch = new org.json.JSONArray();
            for (int i = from; i < Math.min(count, from + 30); i++) {
                batch.put(all.get(i));
            }
            // Every batch repeats the whole task's FileCount, TotalSize and first path.
            send(new JSONObject().put("TaskID", taskId).put("UniqueID", uniqueId).put("TaskName", "")
                    .put("FirstPath", all.getJSONObject(0).getString("DownLoadPath")).put("FileType", 10)
                    .put("FileCount", count).put("TotalSize", total).put("CreateTime", 1L)
                    .put("ActionType", 2).put("DataOver", from + 30 >= count ? 1 : 0).put("FileList", batch));
        }
        return taskId;
    }

    /** Lets the app run until it reports the task in the given state (ActionType 3). */
    public JSONObject awaitState(Host host, long ms, String taskId, int state) {
        return await(host, ms, m -> m.optInt("ActionType") == 3 && taskId.equals(m.optString("TaskID")) && m.optInt("DownStatue") == state);
    }

    public void send(JSONObject message) throws Exception {
        byte[] data = message.toString().getBytes("UTF-8");
        // connect() must come first; channel is null until then.
        channel.sendMessage(data, 0, data.length);
    }

    public void close() throws Exception {
        // close() may run before connect(), as when pairing fails, so channel can be null.
        if (channel != null) {
            channel.close();
        }
        server.stop();
    }

    /** Lets the app run until it has sent a message that matches, at most ms of real time. */
    public JSONObject await(Host host, long ms, Predicate<JSONObject> match) {
        // The limit is in real time; each round gives the app 100 ms.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Messages are never removed, so the earliest match is returned, even one that came
            // before this call.
            for (JSONObject message : new ArrayList<>(received)) {
                if (match.test(message)) {
                    return message;
                }
            }
            host.pump(100);
        }
        // The failure lists every message received.
        throw new AssertionError("no such message from the app; it sent " + received);
    }
}
