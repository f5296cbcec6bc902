/*
 * On the Videos tab, the sample clip.mp4 must show its size and its three-second length. Tapping
 * the clip must send out a VIEW intent with the clip's file: URI and a video MIME type.
 */
package com.pelnemex.phone.transfer.ui.media.presenter;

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
public class PlayVideoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void videosTabShowsLengthAndHandsTheTappedVideoToThePlayer() throws Exception {
        File phone = PhoneFiles.put(tmp.getRoot());
        Host host = Host.launch();
        host.pump(2000);

        host.tap("text:Videos");
        // The videos are read on the app's own thread.
        host.await(() -> host.screen().contains("[tv_videoName] clip.mp4"), 10000);
        // The length is formatted as hours, minutes and seconds, so 3 seconds reads 00:00:03.
        assertTrue(host.screen(), host.screen().contains("[tv_videoName] clip.mp4\n    [tv_videoSize] 140 B\n    [tv_videoTime] 00:00:03"));

        host.item("list", 0);
        // The last intent recorded by host.elsewhere is the one the tap sent.
        Intent play = host.elsewhere.get(host.elsewhere.size() - 1);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(new File(phone, "Movies/clip.mp4")), play.getData());
        // Any video/ subtype is accepted. The actual type is the failure message.
        assertTrue(play.getType(), play.getType().startsWith("video/"));
    }
}
