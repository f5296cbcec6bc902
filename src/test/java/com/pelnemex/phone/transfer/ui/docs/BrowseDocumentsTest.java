/*
 * The Documents tab must show a count for each of six types that matches PhoneFiles' samples.
 * Position 3 must open the PDF list containing report.pdf. Tapping that file must hand a VIEW
 * intent for it outside the app, and host.elsewhere records that intent.
 */
package com.pelnemex.phone.transfer.ui.docs;

import android.content.Intent;
import android.net.Uri;

import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.PhoneFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowseDocumentsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void documentsTabCountsEachTypeListsATypesFilesAndOpensOne() throws Exception {
        File phone = PhoneFiles.put(tmp.getRoot());
        Host host = Host.launch();
        host.pump(2000);

        host.tap("text:Documents");
        // The counts and a type's files are read on the app's own threads.
        host.await(() -> host.screen().contains("[tv_albumName] TXT\n    [tv_albumCount] 1"), 10000);
        String types = host.screen();
        for (String type : new String[]{"WORD] 1", "PPT] 0", "EXCEL] 0", "PDF] 1", "APK] 1", "TXT] 1"}) {
            String[] count = type.split("] ");
            // Each entry is split on "] " into a name and a count; "PPT] 0" becomes "PPT" and "0".
            // It is then rebuilt as the dump's two indented lines, "[tv_albumName] PPT\n
            // [tv_albumCount] 0".
            assertTrue(types, types.contains("[tv_albumName] " + count[0] + "\n    [tv_albumCount] " + count[1]));
        }

        // Position 3 must be the PDF type, as the title check below confirms.
        host.item("lv_album", 3);
        host.await(() -> host.screen().contains("[tv_videoName] report.pdf"), 10000);
        String pdfs = host.screen();
        assertTrue(pdfs, pdfs.contains("[tv_topTitle] PDF"));
        assertTrue(pdfs, pdfs.contains("[tv_videoName] report.pdf"));

        host.item("lv_item", 0);
        // The last intent the app sent out is the one the tap produced.
        Intent open = host.elsewhere.get(host.elsewhere.size() - 1);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The data is the sample's file: URI, not a content URI.
        assertEquals(Uri.fromFile(new File(phone, "Docs/report.pdf")), open.getData());
    }
}
