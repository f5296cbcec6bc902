package com.pelnemex.airmore.iJetty.handler;

import com.pelnemex.airmore.iJetty.WebBrowser;
import com.pelnemex.airmore.storage.StorageUtil;
import com.pelnemex.host.HostProviders;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowserMusicTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void albumsSongsUploadAndDeleteSeveral() throws Exception {
        File music = tmp.newFolder("Music");
        WebBrowser.wav(music, "one.wav", 2);
        WebBrowser.wav(music, "two.wav", 3);
        HostProviders.scanFolder(music);
        WebBrowser browser = WebBrowser.connect();

        assertEquals(2, new JSONArray(browser.post("MusicGetAlbum", "")).getJSONObject(0).getInt("Count"));
        String songs = browser.post("MusicGetList", "{\"AlbumID\":\"1\",\"Start\":0,\"Limit\":10}");
        JSONObject two = WebBrowser.find(songs, "ShowName", "two.wav");
        assertEquals(songs, 3000, two.getLong("Duration"));

        JSONObject three = new JSONArray(browser.upload("MusicImport", null,
                WebBrowser.wav(tmp.newFolder("pc"), "three.wav", 1))).getJSONObject(0);
        assertEquals(new File(StorageUtil.musicDir, "three.wav").getAbsolutePath(), three.getString("Path"));
        assertTrue(new File(three.getString("Path")).isFile());

        String one = WebBrowser.find(songs, "ShowName", "one.wav").getString("Path");
        assertEquals(2, new JSONArray(browser.post("MusicDeleteMul", "{\"Data\":[{\"Path\":\"" + one
                + "\"},{\"Path\":\"" + two.getString("Path") + "\"}]}")).length());
        assertFalse(new File(one).exists());
        songs = browser.post("MusicGetList", "{\"AlbumID\":\"1\",\"Start\":0,\"Limit\":10}");
        assertEquals(songs, 1, new JSONArray(songs).length());
        assertEquals(1, new JSONArray(browser.post("MusicGetAlbum", "")).getJSONObject(0).getInt("Count"));
    }
}
