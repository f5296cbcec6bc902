/*
 * On the Music tab, one song is checked. A new song file is then written and scanned while the
 * selection stands. The refresh that follows must keep song.mp3, its "Blue Sky" row and the
 * Send(1) count. Confirming the delete must then remove song.mp3 from disk and from the list and
 * leave one row in the media store's audio table. The new song and the sample video must stay.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.database.Cursor;
import android.provider.MediaStore;

import com.pelnemex.host.Host;
import com.pelnemex.host.HostProviders;
import com.pelnemex.phone.transfer.PhoneFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeleteSelectedTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void confirmedDeleteRemovesTheSelectedFilesWhileARefreshDeletesNothing() throws Exception {
        File phone = PhoneFiles.put(tmp.getRoot());
        Host host = Host.launch();
        host.pump(2000);
        host.tap("text:Music");
        // The songs are read, and later deleted, on the app's own threads.
        host.await(() -> host.shows("iv_check"), 10000);
        // Clicks the first check box found directly on the view.
        host.find("iv_check").performClick();
        host.pump(800);
        // A new song comes in while one is selected: the refresh waits and deletes nothing.
        Files.write(new File(phone, "Music/storm.mp3").toPath(), PhoneFiles.mp3("Storm", "Other Band", 32));
        // Scanning puts the new file into the media store so the app sees a change in its songs.
        HostProviders.scan(new File(phone, "Music/storm.mp3"));
        host.pump(2000);
        assertTrue(new File(phone, "Music/song.mp3").exists());
        assertTrue(host.screen(), host.screen().contains("Blue Sky") && host.screen().contains("Send(1)"));

        host.tap("iv_deleteFile");
        host.tap("text:Delete");
        // The wait needs both conditions, because the file and the list are updated on separate
        // threads.
        host.await(() -> !new File(phone, "Music/song.mp3").exists() && !host.screen().contains("Blue Sky"), 10000);
        assertFalse(new File(phone, "Music/song.mp3").exists());
        try (Cursor songs = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, songs.getCount());
        }
        assertFalse(host.screen(), host.screen().contains("Blue Sky"));
        // Only the selected file may go: the new song and the video must survive.
        assertTrue(new File(phone, "Music/storm.mp3").exists() && new File(phone, "Movies/clip.mp4").exists());
    }
}
