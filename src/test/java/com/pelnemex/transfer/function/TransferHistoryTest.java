/*
 * Finishes two tasks from a paired peer: one single file and one of three files. It then checks
 * the transfer list's rows, opens the three-file task's detail screen and clears the list through
 * its confirm dialog.
 */
package com.pelnemex.transfer.function;

import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.ui.activity.DetailTaskActivity;

import android.text.format.Formatter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransferHistoryTest {

    @Test
    public void theListShowsTheTasksOpensAMultiFileOneAndClears() throws Exception {
        Host host = Host.launch();
        host.pump(1600);
        TestPeer peer = TestPeer.paired(host);
        try {
            // The single file is 3000 bytes, so its row shows that size in the system's format;
            // the second task's files are 1000, 1037 and 1074 bytes.
            peer.awaitState(host, 20000, peer.sendTask("one", 1, 3000), 16);
            peer.awaitState(host, 20000, peer.sendTask("many", 3, 1000), 16);

            host.tap("iv_transfer_img");
            String screen = host.screen();
            assertTrue(screen, screen.contains("== TransferActivity"));
            assertTrue(screen, screen.contains("one-0.bin") && screen.contains(Formatter.formatFileSize(RuntimeEnvironment.getApplication(), 3000)) && screen.contains(peer.name));
            // A task of several files shows this label and its count rather than a file name.
            assertTrue(screen, screen.contains("Several files") && screen.contains("(3)"));

            // Row 0 is the three-file task that finished last; the detail check below depends on
            // it.
            host.item("lv_transfer", 0);
            // The task's files are read on a thread of the app's own.
            host.await(() -> host.screen().contains("list of 3"), 10000);
            assertTrue(host.top() instanceof DetailTaskActivity);
            assertTrue(host.screen(), host.screen().contains("list of 3"));
            host.back();
            host.pump(500);

            host.tap("tv_clear");
            host.tap("text:Clear");
            // Clear must empty the adapter, not just hide the rows.
            assertEquals(0, ((ListView) host.find("lv_transfer")).getAdapter().getCount());
        } finally {
            peer.close();
        }
    }
}
