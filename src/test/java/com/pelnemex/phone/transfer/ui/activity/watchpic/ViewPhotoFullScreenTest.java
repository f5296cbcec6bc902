/*
 * Puts PhoneFiles' sample files in place, then taps grid position 4 to open the full-screen
 * viewer. It checks the page title and waits for the image to load at its 64-pixel width. It then
 * swipes to the other photo, selects it and goes back home, where the send bar must count one
 * file. PhoneFiles.put returns the phone's root folder, which the last check uses.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.PhoneFiles;
import com.pelnemex.phone.transfer.ui.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewPhotoFullScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tappedPhotoShowsFullScreenSwipesToTheNextAndIsSelectedForSending() throws Exception {
        File phone = PhoneFiles.put(tmp.getRoot());
        Host host = Host.launch();
        // The photos are read on the app's own thread.
        assertTrue(host.await(() -> host.shows("grid_checkbox"), 10000));

        host.item("photo_grid", 4);
        assertTrue(host.top() instanceof TouchImageActivity);
        String first = host.screen();
        // (?s) lets the dot match the dump's line breaks, and either file name is accepted because
        // the test does not rely on which photo comes first.
        assertTrue(first, first.matches("(?s).*\\[tv_page\\] (tree|shot)\\.png.*"));
        TouchImageActivity viewer = (TouchImageActivity) host.top();
        assertTrue(host.await(() -> viewer.getCurrentImageView().getDrawable() != null
                && viewer.getCurrentImageView().getDrawable().getIntrinsicWidth() == 64, 5000));

        host.swipe("viewPager");
        String second = host.screen();
        assertTrue(second, second.matches("(?s).*\\[tv_page\\] (tree|shot)\\.png.*"));
        // The two dumps must differ, which shows that the swipe moved to another page.
        assertNotEquals(first, second);

        host.tap("iv_selectPic");
        host.back();
        assertTrue(host.top() instanceof HomeActivity);
        assertTrue(host.screen(), host.screen().contains("[tv_sendFile] Send(1)"));
        // Selecting is not deleting: every photo is still on the phone.
        assertTrue(new File(phone, "Camera/tree.png").exists() && new File(phone, "Screens/shot.png").exists());
    }
}
