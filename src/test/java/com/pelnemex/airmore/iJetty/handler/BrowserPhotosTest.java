package com.pelnemex.airmore.iJetty.handler;

import android.os.Environment;

import com.pelnemex.airmore.iJetty.WebBrowser;
import com.pelnemex.host.HostProviders;
import com.pelnemex.host.HostWallpaper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowserPhotosTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void albumsPageUploadDeleteAndWallpaper() throws Exception {
        File trip = tmp.newFolder("Trip");
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            WebBrowser.png(trip, name, 40, 30);
        }
        HostProviders.scanFolder(trip);
        WebBrowser browser = WebBrowser.connect();

        JSONObject album = null;
        JSONArray albums = new JSONArray(browser.post("PhotoGetAlbum", ""));
        for (int i = 0; i < albums.length(); i++) {
            if ("Trip".equals(albums.getJSONObject(i).getString("AlbumName"))) {
                album = albums.getJSONObject(i);
            }
        }
        assertNotNull(albums.toString(), album);
        assertEquals(3, album.getInt("Count"));
        String id = album.getString("AlbumID");
        JSONArray page = new JSONArray(browser.post("PhotoGetList", "{\"AlbumID\":\"" + id + "\",\"Start\":0,\"Limit\":2}"));
        assertEquals(2, page.length());
        assertEquals(40, page.getJSONObject(0).getInt("Width"));

        File phoneTrip = new File(Environment.getExternalStorageDirectory(), "Trip");
        File pc = tmp.newFolder("pc");
        JSONArray uploaded = new JSONArray(browser.upload("PhotoImport", "{\"AlbumID\":\"" + id + "\"}",
                WebBrowser.png(pc, "d.png", 20, 20), WebBrowser.png(pc, "e.png", 20, 20)));
        assertEquals(2, uploaded.length());
        assertEquals(new File(phoneTrip, "d.png").getAbsolutePath(), uploaded.getJSONObject(0).getString("Path"));
        assertTrue(new File(phoneTrip, "d.png").isFile());

        String a = new File(phoneTrip, "a.png").getAbsolutePath();
        String b = new File(phoneTrip, "b.png").getAbsolutePath();
        JSONArray deleted = new JSONArray(browser.post("PhotoDeleteMul", "{\"Data\":[{\"Path\":\"" + a + "\"},{\"Path\":\"" + b + "\"}]}"));
        assertEquals(2, deleted.length());
        assertFalse(new File(a).exists());
        assertEquals(3, new JSONArray(browser.post("PhotoGetList", "{\"AlbumID\":\"" + id + "\",\"Start\":0,\"Limit\":9}")).length());

        assertEquals("true", browser.post("PhoneSetWallpaper", "{\"Path\":\"" + new File(phoneTrip, "c.png") + "\"}"));
        assertEquals(40, HostWallpaper.shown().getWidth());
    }
}
