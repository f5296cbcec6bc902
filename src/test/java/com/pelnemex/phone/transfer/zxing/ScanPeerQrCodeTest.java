/*
 * A local HTTP server plays the peer and records the query of each request it gets, answering each
 * with {"Result":1}. The fake camera first shows a code holding plain text. The scanner must show
 * that text and then keep scanning. After Cancel, the camera shows a code with the peer's connect
 * JSON, and the app must send the peer an authorization request and not stay on
 * ConnectDeviceActivity. The qr helper renders each text as a PNG for HostCamera.
 */
package com.pelnemex.phone.transfer.zxing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelnemex.host.Host;
import com.pelnemex.host.HostCamera;
import com.pelnemex.phone.transfer.ui.activity.ConnectDeviceActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanPeerQrCodeTest {

    @Test
    public void aForeignCodeShowsItsTextAndScanningGoesOnThenThePeersCodeConnectsToIt() throws Exception {
        // The peer: its transfer server answers the authorization request.
        LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which the code JSON reads back. Backlog 0 uses
        // the system default.
        HttpServer peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        peer.createContext("/", exchange -> {
            // The handler runs on the server's thread, so the query goes into a blocking queue
            // that the test thread can read.
            requests.add(exchange.getRequestURI().getRawQuery());
            byte[] answer = "{\"Result\":1}".getBytes("UTF-8");
            // The exact byte count is sent as the length, so the body ends cleanly at
            // exchange.close().
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        peer.start();
        String peerId = UUID.randomUUID().toString();
        // The JSON uses the keys the app's own code carries, with Port given as a string.
        File peerCode = qr("{\"IP\":\"127.0.0.1\",\"Port\":\"" + peer.getAddress().getPort() + "\",\"ShowName\":\"Peer\","
                + "\"UniqueID\":\"" + peerId + "\",\"DeviceType\":2,\"ConnectType\":1,\"VersionNumber\":100}");

        Host host = Host.launch();
        HostCamera.point(qr("just some text"));
        assertTrue(host.await(() -> host.shows("fab"), 20000));
        host.tap("fab");
        host.tap("tv_scan_code");
        assertTrue(host.screen(), host.await(() -> host.shows("text:just some text"), 20000));

        // The camera is repointed before Cancel, so the scanning that resumes reads the peer's
        // code.
        HostCamera.point(peerCode);
        host.tap("text:Cancel");
        assertTrue(host.screen(), host.await(() -> !requests.isEmpty(), 20000));
        String request = requests.poll();
        // The request must carry both parameters. It is checked as the raw query string.
        assertTrue(request, request.contains("Key=PhoneRequestAuthorization") && request.contains("connectType=4"));
        host.pump(500);
        assertFalse(host.top() instanceof ConnectDeviceActivity);
        // A delay of 0 stops the server at once.
        peer.stop(0);
    }

    /**
     * Encodes the text into a 300×300 matrix and paints set modules black (0) and the rest white
     * (0xffffff) into an RGB image. It writes that image to a temp PNG that is deleted when the
     * JVM exits.
     */
    private static File qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("code", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }
}
