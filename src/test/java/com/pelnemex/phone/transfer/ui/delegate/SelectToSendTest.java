/*
 * Runs the send selection on two tabs. On the photo grid, checking cell 4 marks it and shows
 * Send(1), and cancelling hides the send bar and clears the mark. On the Documents tab, opening
 * the WORD type, which holds one file, and using select all shows Send(1) again with that row's
 * check selected.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.PhoneFiles;
import com.pelnemex.phone.transfer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelectToSendTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void checkMarksAndSelectAllCountInTheSendPanelUntilCancelled() throws Exception {
        PhoneFiles.put(tmp.getRoot());
        Host host = Host.launch();
        // The photos, the documents' counts and "select all" come from the app's own threads: each step waits for them.
        assertTrue(host.await(() -> host.shows("grid_checkbox"), 10000));

        View check = ((ViewGroup) host.find("photo_grid")).getChildAt(4).findViewById(R.id.grid_checkbox);
        check.performClick();
        // The pause lets the send bar and the count appear before they are checked.
        host.pump(800);
        assertTrue(check.isSelected());
        assertTrue(host.screen(), host.screen().contains("[tv_sendFile] Send(1)"));

        host.tap("tv_cancelSendFile");
        // After cancel the send bar's id must be missing from the whole dump, not just show a
        // zero.
        assertFalse(host.screen(), host.screen().contains("tv_sendFile"));
        // The check box is looked up again instead of reusing the earlier view, so the test reads
        // what the grid now shows at that cell.
        assertFalse(((ViewGroup) host.find("photo_grid")).getChildAt(4).findViewById(R.id.grid_checkbox).isSelected());

        host.tap("text:Documents");
        host.await(() -> host.screen().contains("[tv_albumName] WORD\n    [tv_albumCount] 1"), 10000);
        host.item("lv_album", 0);
        host.tap("tv_allSelect");
        host.await(() -> host.screen().contains("[tv_sendFile] Send(1)"), 10000);
        assertTrue(host.screen(), host.screen().contains("[tv_sendFile] Send(1)"));
        // The one file in WORD makes select all equal to a single selection.
        assertTrue(host.find("iv_check").isSelected());
    }
}
