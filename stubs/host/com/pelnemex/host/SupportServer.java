package com.pelnemex.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Host side, not the app: a stand-in for the maker's support server, which can't be had. It runs on
 * this machine (127.0.0.1, a free port) and the app is pointed at it through the system property
 * "support.server". It
 * <ul>
 * <li>takes feedback (POST /api/feedback, multipart: email, content, version, model, os and the log
 * zip as "file"), keeps each in a folder of its own under {@link #feedbackFolder()} (feedback.txt and
 * the zip), and answers {"state":"1"} ("0" when the form can't be read);</li>
 * <li>answers the update check (POST /api/client, form fields package, version, lang, os): when the
 * version to offer (property host.offer-version) is newer than the one the app sends, the update XML
 * with the download URL of the APK (property host.offer-apk), else {"state":"0"}, no update;</li>
 * <li>serves that APK (GET /download/NAME).</li>
 * </ul>
 * The offer is read at each check. The folder is host.feedback-dir, else a new temporary folder.
 */
public class SupportServer {
    private static HttpServer server;
    private static File feedbackFolder;
    private static int received;

    /** Starts the server (once) and points the app at it. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        String dir = System.getProperty("host.feedback-dir");
        feedbackFolder = dir != null ? new File(dir) : Files.createTempDirectory("feedback").toFile();
        feedbackFolder.mkdirs();
        received = feedbackFolder.list().length;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/feedback", SupportServer::feedback);
        server.createContext("/api/client", SupportServer::check);
        server.createContext("/download/", SupportServer::download);
        server.start();
        System.setProperty("support.server", "http://127.0.0.1:" + server.getAddress().getPort());
        System.out.println("host: support server at " + System.getProperty("support.server")
                + ", feedback kept in " + feedbackFolder);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty("support.server");
        }
    }

    /** Where the received feedback is kept: one folder per feedback, numbered from 1. */
    public static File feedbackFolder() {
        return feedbackFolder;
    }

    private static void feedback(HttpExchange exchange) throws IOException {
        String state = "0";
        try {
            List<FileItem> items = new FileUpload(new DiskFileItemFactory()).parseRequest(new RequestContext() {
                public String getCharacterEncoding() {
                    return "UTF-8";
                }

                public String getContentType() {
                    return exchange.getRequestHeaders().getFirst("Content-Type");
                }

                public int getContentLength() {
                    String length = exchange.getRequestHeaders().getFirst("Content-Length");
                    return length == null ? -1 : Integer.parseInt(length);
                }

                public InputStream getInputStream() {
                    return exchange.getRequestBody();
                }
            });
            File folder;
            synchronized (SupportServer.class) {
                folder = new File(feedbackFolder, String.valueOf(++received));
            }
            folder.mkdirs();
            try (PrintWriter text = new PrintWriter(new File(folder, "feedback.txt"), "UTF-8")) {
                for (FileItem item : items) {
                    if (item.isFormField()) {
                        text.println(item.getFieldName() + ": " + item.getString("UTF-8"));
                    } else {
                        item.write(new File(folder, new File(item.getName()).getName()));
                        text.println(item.getFieldName() + ": " + new File(item.getName()).getName());
                    }
                }
            }
            System.out.println("host: feedback received into " + folder);
            state = "1";
        } catch (Exception e) {
            System.out.println("host: bad feedback: " + e);
        }
        answer(exchange, 200, "application/json", ("{\"state\":\"" + state + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static void check(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(exchange.getRequestBody(), body);
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String offer = System.getProperty("host.offer-version");
        String reply;
        if (offer != null && compareVersions(offer, form.get("version")) > 0) {
            String apk = new File(System.getProperty("host.offer-apk", "app.apk")).getName();
            reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n<version>" + offer + "</version>\n<url>"
                    + System.getProperty("support.server") + "/download/" + URLEncoder.encode(apk, "UTF-8").replace("+", "%20") + "</url>\n</update>\n";
        } else {
            reply = "{\"state\":\"0\"}";
        }
        System.out.println("host: update check from " + form.get("package") + " " + form.get("version")
                + (reply.startsWith("{") ? ": no update" : ": offered " + offer));
        answer(exchange, 200, reply.startsWith("{") ? "application/json" : "text/xml", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void download(HttpExchange exchange) throws IOException {
        String apk = System.getProperty("host.offer-apk");
        String name = exchange.getRequestURI().getPath().substring("/download/".length());
        if (apk == null || !new File(apk).isFile() || !new File(apk).getName().equals(name)) {
            answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        answer(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(new File(apk).toPath()));
    }

    /** Compares dotted versions part by part as numbers, a missing part counting as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
