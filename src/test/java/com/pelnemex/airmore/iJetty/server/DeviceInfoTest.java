/*
 * Checks what the browser learns about the phone: the online device query, the counts in the
 * device info and a screenshot of the app's window. One contact, one SMS and one missed call are
 * set up so each count must be exactly one. The online query is made before authorisation; the
 * other two after it. The screenshot comes as a PNG data URL whose decoded width is compared with
 * the top window's.
 */
package com.pelnemex.airmore.iJetty.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.CallLog;
import android.util.Base64;

import com.pelnemex.airmore.iJetty.WebBrowser;
import com.pelnemex.host.HostProviders;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void browserFindsThePhoneReadsItsCountsAndSeesTheAppWindow() throws Exception {
        HostProviders.addContact("Ada Lovelace", "5551234");
        HostProviders.receiveSms("5551234", "hello there");
        HostProviders.addCall("5551234", CallLog.Calls.MISSED_TYPE, 0);
        WebBrowser browser = WebBrowser.open();

        // Answered without authorisation; it gives the address and port the browser should use.
        JSONObject online = new JSONObject(browser.post("WebQueryOnlineDevice", null));
        assertEquals("127.0.0.1", online.getString("PrivateIP"));
        assertEquals(WebService.port, online.getInt("Port"));

        assertEquals("true", browser.authorise(true));
        JSONObject device = new JSONObject(browser.post("PhoneGetDeviceInfo", null));
        assertEquals(1, device.getInt("ContactCount"));
        assertEquals(1, device.getInt("MsgCount"));
        assertEquals(1, device.getInt("CallHistoryCount"));
        // Battery and memory depend on the host, so only that they are above zero is checked.
        assertTrue(device.toString(), device.getInt("Power") > 0 && device.getLong("MemorySize") > 0);

        String screen = browser.post("PhoneRefreshScreen", null);
        assertTrue(screen, screen.startsWith("data:image/png;base64,"));
        // The Base64 data starts after the first comma of the data URL.
        byte[] png = Base64.decode(screen.substring(screen.indexOf(',') + 1), Base64.DEFAULT);
        Bitmap shot = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The app's own top window, at half its size.
        assertEquals(browser.host.top().getWindow().getDecorView().getWidth() / 2, shot.getWidth());
    }
}
