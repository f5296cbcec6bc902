package com.pelnemex.airmore.iJetty.server;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.host.Host;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * The browser's side of the web jobs (not a test): opens the connect screen from Home's menu as the user
 * does, then speaks HTTP to the port the app reports, letting the phone's main looper run meanwhile.
 */
class Browser {
    final Host host;
    int status;

    private Browser(Host host) {
        this.host = host;
    }

    static Browser open() throws InterruptedException {
        Host host = Host.launch();
        host.pump(1600);
        host.tap("iv_menu");
        host.tap("link_pc_layout");
        // The server starts on its own thread: wait in real time for it.
        for (int i = 0; i < 600 && !EventDispatcher.getInstance().isRecording(); i++) {
            Thread.sleep(50);
            host.pump(50);
        }
        host.pump(200);
        assertTrue(host.screen(), EventDispatcher.getInstance().isRecording());
        return new Browser(host);
    }

    String post(String key, String body) throws Exception {
        return new String(send("POST", "/?Key=" + key, body == null ? null : body.getBytes(StandardCharsets.UTF_8), null), StandardCharsets.UTF_8);
    }

    byte[] get(String path) throws Exception {
        return send("GET", path, null, null);
    }

    /** Sends one request on another thread while the phone's main looper runs; gives the body, sets status. */
    byte[] send(String method, String path, byte[] body, String contentType) throws Exception {
        FutureTask<byte[]> task = new FutureTask<>(() -> request(method, path, body, contentType));
        new Thread(task).start();
        return await(task);
    }

    private byte[] request(String method, String path, byte[] body, String contentType) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + WebService.port + path).openConnection();
        http.setRequestMethod(method);
        http.setReadTimeout(30000);
        if (body != null) {
            http.setDoOutput(true);
            // A string body goes out as the page's fetch sends it.
            http.setRequestProperty("Content-Type", contentType != null ? contentType : "text/plain;charset=UTF-8");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body);
            }
        }
        status = http.getResponseCode();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream()) {
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    <T> T await(FutureTask<T> task) throws Exception {
        for (int i = 0; i < 600 && !task.isDone(); i++) {
            Thread.sleep(20);
            host.pump(20);
        }
        return task.get(1, TimeUnit.SECONDS);
    }

    /** Asks the phone for access and has its user accept (or refuse) in the phone's own dialog. */
    String authorise(boolean accept) throws Exception {
        FutureTask<byte[]> task = new FutureTask<>(() -> request("POST", "/?Key=PhoneRequestAuthorization", "{\"id\":\"\"}".getBytes(StandardCharsets.UTF_8), null));
        new Thread(task).start();
        for (int i = 0; i < 500 && !host.screen().contains("[accept]"); i++) {
            Thread.sleep(20);
            host.pump(20);
        }
        host.tap(accept ? "accept" : "refuse");
        return new String(await(task), StandardCharsets.UTF_8);
    }
}
