package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.host.Host;
import com.pelnemex.host.HostProviders;
import com.pelnemex.host.HostSdCard;
import com.pelnemex.phone.transfer.PhoneFiles;
import com.pelnemex.storage.MicrosdUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SdCardDeleteTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void insertCard() {
        HostSdCard.insert();
    }

    @AfterClass
    public static void removeCard() throws Exception {
        Files.walk(HostSdCard.card().toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }

    @Test
    public void deletingOnTheCardAsksForItsTreeThroughTheSystemPickerThenDeletes() throws Exception {
        File phone = PhoneFiles.put(tmp.getRoot());
        File song = new File(HostSdCard.card(), "Music/song.mp3");
        song.getParentFile().mkdirs();
        Files.move(new File(phone, "Music/song.mp3").toPath(), song.toPath());
        HostProviders.scan(new File(phone, "Music/song.mp3"));
        HostProviders.scan(song);

        Host host = Host.launch();
        host.pump(2000);
        host.tap("text:Music");
        host.find("iv_check").performClick();
        host.pump(800);
        host.tap("iv_deleteFile");
        host.tap("text:Delete");
        assertTrue(host.top() instanceof MicrosdHostActivity);
        host.tap("tv_yes");
        host.pump(1000);

        assertNotNull(MicrosdUtil.getRootUri());
        assertFalse(song.exists());
        assertFalse(host.screen(), host.screen().contains("Blue Sky"));
    }
}
