/*
 * The Albums tab must list one entry per sample folder: Camera with 2 photos and Screens with 1.
 * Opening Camera must show two photo check boxes. Going back at once must return to the list with
 * no grid left on screen. Opening the album again and tapping a photo must show beach.jpg full
 * screen. Two backs then lead out of the viewer and the album to the list.
 */
package com.pelnemex.phone.transfer.ui.photofolder;

import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.PhoneFiles;
import com.pelnemex.phone.transfer.ui.activity.watchpic.TouchImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseAlbumsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void albumsListOneEntryPerFolderOpenToTheirPhotosAndBackReturns() throws Exception {
        PhoneFiles.put(tmp.getRoot());
        // Frames come as the app's time passes, as the runner (HostSession) runs the app.
        ShadowChoreographer.setPaused(true);
        Host host = Host.launch();
        host.pump(2000);

        host.tap("text:Albums");
        // The albums are read on the app's own thread.
        host.await(() -> host.screen().contains("[tv_albumName] Screens\n    [tv_albumCount] 1"), 10000);
        String albums = host.screen();
        assertTrue(albums, albums.contains("[tv_albumName] Camera\n    [tv_albumCount] 2"));
        assertTrue(albums, albums.contains("[tv_albumName] Screens\n    [tv_albumCount] 1"));

        // Position 1 must be Camera, as the title check below confirms.
        host.item("lv_album", 1);
        String camera = host.screen();
        assertTrue(camera, camera.contains("[tv_topTitle] Camera"));
        // split leaves one more part than there are matches. "a grid_checkbox b grid_checkbox c"
        // gives 3 parts, so 2 check boxes. Trailing empty parts are dropped, so a dump ending in
        // the token would count one short.
        assertEquals(2, camera.split("grid_checkbox").length - 1);
        // Back at once: the photos slide out, the album list stays.
        host.back();
        String albumsAgain = host.screen();
        assertTrue(albumsAgain, albumsAgain.contains("[tv_albumName] Screens") && !albumsAgain.contains("grid_checkbox"));

        host.item("lv_album", 1);
        // Position 5 in the album's grid must be beach.jpg, as the title check shows.
        host.item("gv_item", 5);
        assertTrue(host.top() instanceof TouchImageActivity);
        assertTrue(host.screen(), host.screen().contains("[tv_page] beach.jpg"));
        // This back closes the viewer and returns to the album's photos. The next back returns to
        // the album list.
        host.back();

        host.back();
        assertTrue(host.screen(), host.screen().contains("[tv_albumName] Screens"));
    }
}
