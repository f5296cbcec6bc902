package com.pelnemex.phone.transfer.ui.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {

    @Test
    public void controlsPlaylistAndPlayModesDoWhatTheyShow() throws Exception {
        Host host = Songs.openMusicTab();
        // Starts on row 0, so next moves to index 1 and previous moves back to 0.
        host.item("list", 0);
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        assertTrue(host.await(() -> player.getPlayState() == AudioPlayerManager.STATE_PLAYING, 10000));

        // Pause holds the position and shows the play icon (selected); play goes on.
        host.tap("music_play_img");
        assertEquals(AudioPlayerManager.STATE_PAUSED, player.getPlayState());
        assertTrue(host.find("music_play_img").isSelected());
        // With playback paused, a second of app time must leave the position unchanged.
        int held = player.getCurrentPosition();
        host.pump(1000);
        assertEquals(held, player.getCurrentPosition());
        host.tap("music_play_img");
        assertEquals(AudioPlayerManager.STATE_PLAYING, player.getPlayState());
        assertFalse(host.find("music_play_img").isSelected());
        assertTrue(player.getCurrentPosition() > held);

        host.tap("music_play_next_img");
        assertEquals(1, player.getPlayIndex());
        assertTrue(host.screen().contains("[tv_title] " + player.getCurrentMusic().title));
        host.tap("music_play_pre_img");
        assertEquals(0, player.getPlayIndex());

        // Dragging the bar to its middle seeks to the middle of the track, in milliseconds.
        drag((SeekBar) host.find("music_seekbar"), 0.5f);
        host.pump(100);
        // The bounds allow for the drag's start and the 100 ms played after the seek. A 3000 ms
        // track accepts 1200 to 2100 ms.
        int duration = player.getDuration();
        assertTrue(player.getCurrentPosition() + " of " + duration,
                player.getCurrentPosition() >= duration * 4 / 10 && player.getCurrentPosition() <= duration * 7 / 10);

        // Single loop: the track starts again at its end. List loop: the next one plays.
        host.tap("music_play_model_img");
        assertEquals(AudioPlayerManager.MODE_SINGLE_LOOP, player.getPlayMode());
        int position = player.getCurrentPosition();
        // The position falling below the one just read means the track restarted, and the index
        // staying 0 shows it was the same track.
        assertTrue(host.await(() -> player.getCurrentPosition() < position, 10000));
        assertEquals(0, player.getPlayIndex());
        host.tap("music_play_model_img");
        assertEquals(AudioPlayerManager.MODE_SHUFFLE, player.getPlayMode());
        host.tap("music_play_model_img");
        assertEquals(AudioPlayerManager.MODE_LIST_LOOP, player.getPlayMode());
        // In list loop, the end of track 0 moves playback to index 1.
        assertTrue(host.await(() -> player.getPlayIndex() == 1, 10000));

        // The playlist popup plays the song picked in it.
        host.tap("music_play_list_img");
        // The popup's count is the size of the queue.
        assertTrue(host.screen(), host.screen().contains("[play_music_list_tv] Play list(3)"));
        host.item("play_list_lv", 2);
        assertEquals(2, player.getPlayIndex());
        assertEquals(AudioPlayerManager.STATE_PLAYING, player.getPlayState());

        // Back closes the popup, then the player; on the music tab the playing song is the marked row.
        host.back();
        host.back();
        ListView list = (ListView) host.find("list");
        for (int i = 0; i < 3; i++) {
            // Only row 2, the song picked in the popup, is marked.
            assertEquals(i == 2, list.getChildAt(i).findViewById(R.id.tv_videoName).isSelected());
        }
    }

    /** A finger pressing the bar, moving to the fraction of its track and letting go. */
    private static void drag(SeekBar bar, float fraction) {
        // All three events share the down time t and follow it 50 ms apart, as one gesture.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // The fraction is taken inside the paddings, so 0.5 is the middle of the track. With a
        // width of 500 and paddings of 20, x = 20 + 460 × 0.5 = 250.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        // Pressing at the track's left end makes the move a real drag, not a tap at the target.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }
}
