/*
 * Opens the QR screen from the home title bar and checks what it shows and what it encodes. It
 * first checks the name text and the avatar drawable. It then draws the code image into a bitmap,
 * decodes it with ZXing and parses the result as JSON. The JSON's UniqueID, IP, Port and ShowName
 * must match ConnectInfo.current() and the persisted name. Native graphics mode makes the draw
 * produce real pixels the decoder can read.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelnemex.host.Host;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowMyQrCodeTest {

    @Test
    public void homeTitleBarShowsThisPhonesConnectInfoAsQrWithAvatarAndName() throws Exception {
        Host host = Host.launch();
        // The home button may take a while to appear, so the wait allows up to 20 seconds.
        assertTrue(host.await(() -> host.shows("iv_QRCode"), 20000));
        host.tap("iv_QRCode");

        assertTrue(host.top() instanceof MyQRCodeActivity);
        String name = PersistDataMgr.getInstance().getShowName();
        assertTrue(host.screen(), host.screen().contains("[user_tv] " + name));
        assertNotNull(((ImageView) host.find("iv_user_head")).getDrawable());

        // What another phone's camera reads off the shown code.
        View code = host.find("iv_QRcode");
        // The bitmap takes the view's laid-out size, so the view must already be measured for the
        // draw to cover it.
        Bitmap shown = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        code.draw(new Canvas(shown));
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        // Copies the ARGB ints row by row with the bitmap width as stride, which is the layout
        // RGBLuminanceSource expects.
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        // decode throws when no code is found, which fails the test rather than returning empty
        // text.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
        JSONObject read = new JSONObject(text);
        ConnectInfo self = ConnectInfo.current();
        assertEquals(self.uniqueId, read.getString("UniqueID"));
        // IP and Port are joined as "ip:port" on both sides, so a single assertion covers the
        // pair.
        assertEquals(self.ip + ":" + self.port, read.getString("IP") + ":" + read.getString("Port"));
        assertEquals(name, read.getString("ShowName"));
    }
}
