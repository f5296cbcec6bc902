package com.pelnemex.airmore.iJetty.handler;

import android.os.Environment;

import com.pelnemex.airmore.iJetty.WebBrowser;
import com.pelnemex.host.HostProviders;

import org.json.JSONArray;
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
public class BrowserFilesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rootsListingNewFolderUploadAndDelete() throws Exception {
        File stuff = tmp.newFolder("Stuff");
        WebBrowser.file(stuff, "a.txt", "a");
        new File(stuff, "Old").mkdirs();
        WebBrowser.file(new File(stuff, "Old"), "b.txt", "b");
        HostProviders.scanFolder(stuff);
        WebBrowser browser = WebBrowser.connect();

        String roots = browser.post("FileGetList", "{\"FileSystem\":\"\"}");
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(roots, sdcard, WebBrowser.find(roots, "ShowName", "SDCard").getString("Path"));
        String phoneStuff = new File(sdcard, "Stuff").getAbsolutePath();
        String listing = browser.post("FileGetList", "{\"Directory\":\"" + phoneStuff + "\"}");
        assertEquals(listing, 2, WebBrowser.find(listing, "ShowName", "Old").getInt("FileType"));
        assertEquals(listing, 1, WebBrowser.find(listing, "ShowName", "a.txt").getInt("FileType"));

        String made = browser.post("FileCreateDirectory", "[{\"Directory\":\"" + phoneStuff + "\",\"DirName\":\"New\"}]");
        String folder = new JSONArray(made).getJSONObject(0).getString("Path");
        assertTrue(new File(phoneStuff, "New").isDirectory());
        String up = browser.upload("FileImport", "{\"Directory\":\"" + folder + "\"}", WebBrowser.file(tmp.newFolder("pc"), "c.txt", "c"));
        assertEquals(up, new File(folder, "c.txt").getAbsolutePath(), new JSONArray(up).getJSONObject(0).getString("Path"));
        assertEquals("c.txt", new JSONArray(browser.post("FileGetList", "{\"Directory\":\"" + folder + "\"}")).getJSONObject(0).getString("ShowName"));

        String old = new File(phoneStuff, "Old").getAbsolutePath();
        assertEquals(1, new JSONArray(browser.post("FileDelete", "[{\"Path\":\"" + old + "\"}]")).length());
        assertFalse(new File(old).exists());
        assertEquals(null, WebBrowser.find(browser.post("FileGetList", "{\"Directory\":\"" + phoneStuff + "\"}"), "ShowName", "Old"));
    }
}
