package com.pelnemex.phone.transfer.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelnemex.airmore.iJetty.WebBrowser;
import com.pelnemex.host.Host;
import com.pelnemex.host.HostCamera;
import com.pelnemex.host.HostRelay;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketClientFactory;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LinkByQrCodeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scanningTheBrowsersCodeLetsItInWithItsToken() throws Exception {
        HostRelay relay = new HostRelay();
        // The phone reads address, port and token from the code. The relay's port stands in for
        // the browser side, and the token comes back in the authorization below.
        String code = "Pelnemex:127.0.0.1:" + relay.port() + ":t0k3n";
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // A set module is dark, so it is painted black on white. The image keeps the quiet
                // zone QRCodeWriter adds.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        File shown = tmp.newFile("qr.png");
        ImageIO.write(image, "png", shown);

        // The browser page shows the code and waits at the relay for the phone.
        BlockingQueue<String> page = new LinkedBlockingQueue<>();
        WebSocketClientFactory factory = new WebSocketClientFactory();
        factory.start();
        // The page connects before the phone scans, so the relay has someone to pass the scan to.
        // get blocks until the socket is open.
        factory.newWebSocketClient().open(new URI("ws://127.0.0.1:" + relay.port() + "/"), new WebSocket.OnTextMessage() {
            public void onMessage(String data) {
                page.add(data);
            }

            public void onOpen(Connection connection) {
            }

            public void onClose(int closeCode, String message) {
            }
        }).get(10, TimeUnit.SECONDS);

        // Frames come only as the phone's time passes: the scanner's endless scan-line animation
        // would otherwise run the token's 30 s window out at once.
        ShadowChoreographer.setPaused(true);
        Host host = Host.launch();
        host.pump(1600);
        host.tap("iv_menu");
        host.tap("link_pc_layout");
        HostCamera.point(shown);
        host.tap("scan_qrcode_tv");
        // The phone lets the token in for 30 s of its time after it sends the scan: let its time
        // pass slowly while the relay answers, so a slow machine doesn't run the window out.
        for (int i = 0; i < 1000 && page.isEmpty(); i++) {
            // Up to 1000 rounds of 20 ms real time and 5 ms phone time: about 20 s of waiting at
            // most, using only 5 s of the 30 s window.
            Thread.sleep(20);
            host.pump(5);
        }
        JSONObject scan = new JSONObject(page.poll(1, TimeUnit.SECONDS));
        assertEquals("DevScanQRImage", scan.getString("Key"));
        // The scan message carries the whole scanned text as its ID.
        assertEquals(code, scan.getJSONObject("Value").getString("ID"));
        JSONObject phone = scan.getJSONObject("Value").getJSONObject("Data");

        // The browser asks the phone at the address it was told, with its token: let in, no dialog.
        // The phone's server starts on a thread of its own, and may still be starting.
        int port = phone.getInt("Port");
        host.await(() -> Host.listening(port), 10000);
        WebBrowser browser = WebBrowser.at(host, "http://" + phone.getString("PrivateIP") + ":" + port);
        // The token must be the one in the code; the browser is let in without any dialog on the
        // phone.
        assertEquals("true", browser.post("PhoneRequestAuthorization", "{\"id\":\"t0k3n\"}"));
        assertTrue(browser.post("PhoneGetDeviceInfo", "").startsWith("{"));
        // Stops the client and the relay so their threads and port do not outlive the test.
        factory.stop();
        relay.stop();
    }

}
