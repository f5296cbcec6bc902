package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.host.Host;
import com.pelnemex.host.HostSdCard;
import com.pelnemex.storage.MicrosdUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SdCardDeleteTest {
    private static File photo;

    /** A card with a photo on it, in the phone before it starts: the phone's scanner lists the photo. */
    @BeforeClass
    public static void insertCard() throws Exception {
        // The card is made before the class runs, so the app finds the photo when it starts.
        photo = new File(HostSdCard.insert(), "DCIM/sea.png");
        photo.getParentFile().mkdirs();
        // A 64×48 PNG, all black.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
    }

    @AfterClass
    public static void removeCard() throws Exception {
        // Reverse order deletes children before their folders, so each folder is empty when it is
        // removed.
        Files.walk(HostSdCard.card().toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }

    @Test
    public void deletingOnTheCardAsksForItsTreeThroughTheSystemPickerThenDeletes() throws Exception {
        Host host = Host.launch();
        // The photos are read on the app's own thread.
        assertTrue(host.await(() -> host.shows("grid_checkbox"), 10000));
        host.tap("grid_checkbox");
        host.tap("iv_deleteFile");
        host.tap("text:Delete");
        assertTrue(host.top() instanceof MicrosdHostActivity);
        // Accepting here grants the card's tree, after which MicrosdUtil.getRootUri is no longer
        // null.
        host.tap("tv_yes");
        // The delete and the new list are the work of the app's own threads.
        host.await(() -> !photo.exists() && !host.shows("grid_checkbox"), 10000);

        assertNotNull(MicrosdUtil.getRootUri());
        assertFalse(photo.exists());
        assertFalse(host.screen(), host.shows("grid_checkbox"));
    }
}
