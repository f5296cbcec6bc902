/*
 * Exercises the video handlers through a browser: two fake MP4 files in a scanned folder form an
 * album, which the test reads, lists, imports into and deletes from. The album ID from the album
 * list feeds every later request, and the phone's album folder is worked out from a listed file's
 * path. The final count shows that the import added a file as the delete took one away.
 */
package com.pelnemex.airmore.iJetty.handler;

import com.pelnemex.airmore.iJetty.WebBrowser;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowserVideosTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void albumsListUploadAndDelete() throws Exception {
        File movies = tmp.newFolder("Movies");
        // The content is plain text; only the .mp4 name makes these files count as videos here.
        WebBrowser.file(movies, "walk.mp4", "not really a film");
        WebBrowser.file(movies, "swim.mp4", "nor this");
        // Scanning registers the files so the album query can group them by folder.
        HostProviders.scanFolder(movies);
        WebBrowser browser = WebBrowser.connect();

        // The album is named after the folder that holds the files, here Movies.
        JSONObject album = WebBrowser.find(browser.post("VideoGetAlbum", ""), "AlbumName", "Movies");
        assertNotNull(album);
        assertEquals(2, album.getInt("Count"));
        String id = album.getString("AlbumID");
        String list = browser.post("VideoGetList", "{\"AlbumID\":\"" + id + "\",\"Start\":0,\"Limit\":10}");
        assertEquals(list, 2, new JSONArray(list).length());

        // The import names the album by ID, and the uploaded file must land in that album's folder
        // and not in the folder it was sent from.
        JSONObject run = new JSONArray(browser.upload("VideoImport", "{\"AlbumID\":\"" + id + "\"}",
                WebBrowser.file(tmp.newFolder("pc"), "run.mp4", "a third"))).getJSONObject(0);
        // The album folder on the phone is taken from where walk.mp4 lives, as the temporary
        // folder path is not known ahead.
        File phoneMovies = new File(WebBrowser.find(list, "ShowName", "walk.mp4").getString("Path")).getParentFile();
        assertEquals(new File(phoneMovies, "run.mp4").getAbsolutePath(), run.getString("Path"));
        assertTrue(new File(phoneMovies, "run.mp4").isFile());

        String walk = new File(phoneMovies, "walk.mp4").getAbsolutePath();
        // One path sent, so one entry comes back.
        assertEquals(1, new JSONArray(browser.post("VideoDeleteMul", "{\"Data\":[{\"Path\":\"" + walk + "\"}]}")).length());
        assertFalse(new File(walk).exists());
        list = browser.post("VideoGetList", "{\"AlbumID\":\"" + id + "\",\"Start\":0,\"Limit\":10}");
        // Still two: walk.mp4 was deleted but run.mp4 was imported, 2 - 1 + 1 = 2.
        assertEquals(list, 2, new JSONArray(list).length());
        assertEquals(null, WebBrowser.find(list, "ShowName", "walk.mp4"));
    }
}
