/*
 * Checks screen mirroring and screenshots through a browser. A WebSocket at /mirror.do delivers
 * binary frames, and the test pumps the host loop and polls until one decodes as a picture, then
 * compares its size and pixels with the host's own picture of the screen. A screenshot download
 * must equal the screen exactly, and, after a wait of more than two seconds, a saved screenshot
 * must too and lie in a ScreenShot folder.
 */
package com.pelnemex.airmore.screen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelnemex.airmore.iJetty.WebBrowser;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketClientFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorScreenTest {

    @Test
    public void mirrorSendsTheScreenAndScreenshotsSaveAndDownloadIt() throws Exception {
        WebBrowser browser = WebBrowser.connect();
        BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
        WebSocketClientFactory factory = new WebSocketClientFactory();
        factory.start();
        factory.newWebSocketClient().open(new URI(browser.base.replace("http:", "ws:") + "/mirror.do"),
                new WebSocket.OnBinaryMessage() {
                    public void onMessage(byte[] data, int offset, int length) {
                        // The data array may be shared, so only the given slice is copied.
                        frames.add(Arrays.copyOfRange(data, offset, offset + length));
                    }

                    public void onOpen(Connection connection) {
                        // Raises the size accepted for one binary message to 1 << 20 = 1048576
                        // bytes, so a whole frame arrives as one message.
                        connection.setMaxBinaryMessageSize(1 << 20);
                    }

                    public void onClose(int closeCode, String message) {
                    }
                }).get(10, TimeUnit.SECONDS);
        Bitmap frame = null;
        // Up to 500 tries of a 20 ms pump and a 20 ms poll, about 20 s at most; undecodable data
        // decodes to null, and the loop goes on.
        for (int i = 0; i < 500 && frame == null; i++) {
            browser.host.pump(20);
            byte[] data = frames.poll(20, TimeUnit.MILLISECONDS);
            frame = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        assertNotNull("no frame came", frame);
        Bitmap screen = browser.host.picture();
        assertEquals(360, frame.getWidth());
        // The frame keeps the screen's shape at width 360; e.g. a 1080 by 1920 screen gives 360 *
        // 1920 / 1080 = 640. Multiplying before dividing keeps the integer division from losing
        // the ratio.
        assertEquals(360 * screen.getHeight() / screen.getWidth(), frame.getHeight());
        // JPEG keeps the picture within a few levels; a blank frame would be some 30 off.
        assertTrue("the frame is not the screen", difference(frame, Bitmap.createScaledBitmap(screen, 360, frame.getHeight(), true)) < 5);

        WebBrowser.Answer download = browser.get("/MirrorScreenShot?NextStep=Download", null);
        Bitmap shot = BitmapFactory.decodeByteArray(download.body, 0, download.body.length);
        // sameAs compares every pixel, so the download must carry the picture with no loss.
        assertTrue("the screenshot is not the screen", shot.sameAs(screen));

        // The phone takes one screenshot in 2 s.
        long wait = System.currentTimeMillis() + 2100;
        // The loop pumps the host for 2100 ms, just past the two seconds, so the save is not
        // within the same interval as the download.
        while (System.currentTimeMillis() < wait) {
            browser.host.pump(50);
        }
        String saved = browser.post("MirrorScreenShot&NextStep=Save", "");
        assertTrue(saved, BitmapFactory.decodeFile(saved).sameAs(screen));
        // The saved file's path is the answer, and its folder name must end in ScreenShot.
        assertTrue(saved, new File(saved).getParent().endsWith("ScreenShot"));
        factory.stop();
    }

    /** The mean difference of the two pictures' colour channels, 0 to 255. */
    private static double difference(Bitmap a, Bitmap b) {
        // Walks every pixel of a; b must be at least as large.
        long sum = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int p = a.getPixel(x, y);
                int q = b.getPixel(x, y);
                // Shifts 0, 8 and 16 take blue, green and red from the ARGB int; alpha is left
                // out. E.g. 0xFF102030 against 0xFF102035 adds 5.
                for (int shift = 0; shift < 24; shift += 8) {
                    sum += Math.abs((p >> shift & 0xff) - (q >> shift & 0xff));
                }
            }
        }
        // Divides by three channels per pixel, giving the mean difference of one channel.
        return sum / (3.0 * a.getWidth() * a.getHeight());
    }
}
