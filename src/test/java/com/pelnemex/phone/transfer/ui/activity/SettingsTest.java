/*
 * Checks the settings screen against real storage. A 3 MB file placed in the cache's thumbs folder
 * must appear as "3.00MB". The sound, vibrate and check switches must write through to
 * PersistDataMgr. Clearing the cache must delete the file and show "0KB". The switch values are
 * read back right after each tap, with no wait in between.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.host.Host;
import com.pelnemex.storage.StoragePaths;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void switchesAreKeptForTheTransferCodeAndClearCacheEmptiesTheCache() throws Exception {
        Host host = Host.launch();
        host.pump(1600);
        File thumbs = new File(StoragePaths.getCacheDir(RuntimeEnvironment.getApplication()), "thumbs");
        thumbs.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(thumbs, "a.jpg"), "rw")) {
            // Sets the length to 3 × 1024 × 1024 = 3,145,728 bytes without writing any data. The
            // expected label 3.00MB is this size counted in units of 1024 × 1024.
            file.setLength(3 * 1024 * 1024);
        }

        host.tap("iv_menu");
        host.tap("setting_layout");
        // The cache's size is measured on the app's own thread.
        host.await(() -> host.screen().contains("3.00MB"), 10000);
        assertTrue(host.top() instanceof SettingActivity);
        assertTrue(host.screen(), host.screen().contains("3.00MB"));

        host.tap("layout_sound");
        host.tap("layout_vibrate");
        host.tap("layout_needCheck");
        PersistDataMgr settings = PersistDataMgr.getInstance();
        assertFalse(settings.isSoundEnabled());
        assertFalse(settings.isVibrateEnabled());
        // One tap each must leave all three switches off. Tapping sound again turns it back on,
        // which shows that a tap toggles the value rather than setting it.
        assertFalse(settings.isNeedCheck());
        host.tap("layout_sound");
        assertTrue(settings.isSoundEnabled());

        host.tap("layout_clear_cache");
        host.await(() -> host.screen().contains("0KB"), 5000);
        // The file itself must be gone, not just the label reset.
        assertFalse(new File(thumbs, "a.jpg").exists());
        assertTrue(host.screen(), host.screen().contains("0KB"));
    }
}
