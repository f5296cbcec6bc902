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
public class BrowserDocumentsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void categoriesWithCountsListUploadAndDelete() throws Exception {
        File docs = tmp.newFolder("Documents");
        WebBrowser.file(docs, "notes.txt", "milk, bread");
        WebBrowser.file(docs, "todo.txt", "call Ann");
        WebBrowser.file(docs, "report.pdf", "%PDF-1.4");
        HostProviders.scanFolder(docs);
        WebBrowser browser = WebBrowser.connect();

        String categories = browser.post("DocGetAlbum", "");
        assertEquals(categories, 2, WebBrowser.find(categories, "AlbumID", "txt").getInt("Count"));
        assertEquals(categories, 1, WebBrowser.find(categories, "AlbumID", "pdf").getInt("Count"));
        String txt = browser.post("DocGetList", "{\"AlbumID\":\"Txt\"}");
        assertEquals(txt, 2, new JSONArray(txt).length());

        JSONObject plan = new JSONArray(browser.upload("DocImport", null,
                WebBrowser.file(tmp.newFolder("pc"), "plan.txt", "step one"))).getJSONObject(0);
        assertEquals(new File(StorageUtil.docDir, "plan.txt").getAbsolutePath(), plan.getString("Path"));
        assertEquals(3, WebBrowser.find(browser.post("DocGetAlbum", ""), "AlbumID", "txt").getInt("Count"));

        String notes = WebBrowser.find(txt, "ShowName", "notes.txt").getString("Path");
        assertEquals(1, new JSONArray(browser.post("DocDeleteMul", "[{\"Path\":\"" + notes + "\"}]")).length());
        assertFalse(new File(notes).exists());
        txt = browser.post("DocGetList", "{\"AlbumID\":\"Txt\"}");
        assertEquals(txt, 2, new JSONArray(txt).length());
        assertTrue(txt, WebBrowser.find(txt, "ShowName", "notes.txt") == null);
    }
}
