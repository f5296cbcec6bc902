/*
 * Drives the ringtone handlers end to end through a browser talking to the running server: two WAV
 * files are put in a scanned folder, then the test lists them, sets one as the phone ringtone,
 * uploads a third, deletes one and lists again. Each step reads the JSON the previous step
 * returned, so the IDs and paths used later come from the server and not from the test. No
 * authorise call is made before the requests.
 */
package com.pelnemex.airmore.iJetty.handler;

import android.media.RingtoneManager;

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
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowserRingtonesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listSetAsRingtoneUploadAndDelete() throws Exception {
        File ringtones = tmp.newFolder("Ringtones");
        // Two one-unit WAV files give the list exactly two entries to count and to pick by name.
        WebBrowser.wav(ringtones, "bell.wav", 1);
        WebBrowser.wav(ringtones, "chime.wav", 1);
        // The scan puts the files into the media store; the list query reads from there, so
        // without it the list would be empty.
        HostProviders.scanFolder(ringtones);
        WebBrowser browser = WebBrowser.connect();

        // A limit of 10 is above the two files, so paging cannot hide one of them.
        String list = browser.post("RingtoneGetList", "{\"Start\":0,\"Limit\":10}");
        // The list text is the assertion message, so a failure shows the JSON the server sent.
        assertEquals(list, 2, new JSONArray(list).length());
        JSONObject chime = WebBrowser.find(list, "ShowName", "chime.wav");
        assertEquals("true", browser.post("RingtoneSet", "{\"ID\":" + chime.getInt("ID") + "}"));
        assertEquals("content://media/external/audio/media/" + chime.getInt("ID"), RingtoneManager.getActualDefaultRingtoneUri(
                RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE).toString());

        // The import takes no parameters (null), and the answer is an array describing the stored
        // files, of which the first is the one uploaded.
        JSONObject tone = new JSONArray(browser.upload("RingtoneImport", null,
                WebBrowser.wav(tmp.newFolder("pc"), "tone.wav", 1))).getJSONObject(0);
        // The upload keeps its file name and lands in StorageUtil.ringDir, whatever folder it was
        // sent from.
        assertEquals(new File(StorageUtil.ringDir, "tone.wav").getAbsolutePath(), tone.getString("Path"));
        assertTrue(new File(tone.getString("Path")).isFile());

        // The path comes from the first list, taken before the delete removes the entry.
        String bell = WebBrowser.find(list, "ShowName", "bell.wav").getString("Path");
        // One path in, so the answer array must hold one entry.
        assertEquals(1, new JSONArray(browser.post("RingtoneDeleteMul", "{\"Data\":[{\"Path\":\"" + bell + "\"}]}")).length());
        assertFalse(new File(bell).exists());
        // A fresh list after the delete must no longer name bell.wav; find gives null when no
        // entry matches.
        list = browser.post("RingtoneGetList", "{\"Start\":0,\"Limit\":10}");
        assertEquals(list, null, WebBrowser.find(list, "ShowName", "bell.wav"));
    }
}
