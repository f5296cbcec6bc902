/*
 * Opens the music tab through Songs and taps its second row. It checks that the player screen
 * shows that song, with the whole list of three as its queue, playing at index 1 and past its
 * first second.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaySongFromMusicTabTest {

    @Test
    public void tappedSongOpensThePlayerOnItWithTheListAsQueueAndPlays() throws Exception {
        Host host = Songs.openMusicTab();
        ListView list = (ListView) host.find("list");
        // The title is read off the row before the tap, so the checks hold whatever order the list
        // shows.
        String title = ((TextView) list.getChildAt(1).findViewById(R.id.tv_videoName)).getText().toString();
        host.item("list", 1);
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        assertTrue(host.await(() -> player.getPlayState() == AudioPlayerManager.STATE_PLAYING, 10000));
        host.pump(1500);

        assertTrue(host.top() instanceof PlayMusicActivity);
        String screen = host.screen();
        assertTrue(screen, screen.contains("[tv_title] " + title) && screen.contains("[singer_tv] Unknown artist"));
        // The expected length follows the title: Alpha 00:03, Bravo 00:04, any other 00:05.
        String length = title.equals("Alpha") ? "00:03" : title.equals("Bravo") ? "00:04" : "00:05";
        assertTrue(screen, screen.contains("[end_time_tv] " + length) && screen.contains("[start_time_tv] 00:01"));
        assertEquals(3, player.getMusicList().size());
        assertEquals(title, player.getCurrentMusic().title);
        assertEquals(1, player.getPlayIndex());
        // After the await and 1500 ms of pumping, playback has passed 1000 ms, matching the 00:01
        // start time.
        assertTrue(player.getCurrentPosition() >= 1000);
        // The cover's blurred copy is the control bar's background.
        assertTrue(host.await(() -> host.find("main").getBackground() instanceof BitmapDrawable, 5000));
    }
}
