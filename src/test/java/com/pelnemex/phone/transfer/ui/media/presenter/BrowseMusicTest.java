/*
 * The Music tab, loaded from PhoneFiles' samples, must list two songs. Blue Sky's row must show
 * its size and its artist. The rows reuse the video list's ids, so the artist is in tv_videoTime.
 */
package com.pelnemex.phone.transfer.ui.media.presenter;

import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.PhoneFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowseMusicTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void musicTabShowsEachSongsTitleArtistAndSize() throws Exception {
        PhoneFiles.put(tmp.getRoot());
        Host host = Host.launch();
        host.pump(2000);

        host.tap("text:Music");
        // The songs are read on the app's own thread.
        host.await(() -> host.screen().contains("[list] list of 2"), 10000);
        String screen = host.screen();
        assertTrue(screen, screen.contains("[list] list of 2"));
        // The three fields must be consecutive in the dump, each indented four spaces, in title,
        // size, artist order.
        assertTrue(screen, screen.contains("[tv_videoName] Blue Sky\n    [tv_videoSize] 26.74 kB\n    [tv_videoTime] The Band"));
    }
}
