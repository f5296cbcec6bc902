/*
 * Checks the play-mode rules of the shared AudioPlayerManager with three short tracks whose
 * playback is simulated by ShadowMediaPlayer. Each test starts from setUp, which releases the
 * player, clears its list, initialises it and loads tracks 10, 11 and 12 in list-loop mode; the
 * tests then move with playAt, playNext, playPrevious and onCompletion and read the index and
 * state. Covered are wrapping at both ends, single loop, single file, shuffle, a track that fails
 * to load and replacing the queue.
 */
package com.pelnemex.audioplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.pelnemex.audioplayer.model.MusicInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Which track the player takes next in each play mode, and what a track that cannot play does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayModeRulesTest {

    /**
     * One instance shared by all tests, hence the reset in setUp.
     */
    private final AudioPlayerManager player = AudioPlayerManager.getInstance();

    /**
     * A track whose path is built from its ID; registering media info for that path lets the
     * shadow player load it, with 60000 ms length and no preparation delay.
     */
    private static MusicInfo track(int id) {
        MusicInfo m = new MusicInfo();
        m.id = id;
        m.path = "/sdcard/Music/" + id + ".mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return m;
    }

    @Before
    public void setUp() {
        // Release and clear before init, so nothing from an earlier test is left in the shared
        // player.
        player.release();
        player.setMusicList(null);
        player.init(RuntimeEnvironment.getApplication());
        player.setPlayMode(AudioPlayerManager.MODE_LIST_LOOP);
        player.setMusicList(new ArrayList<>(Arrays.asList(track(10), track(11), track(12))));
    }

    @Test
    public void listLoopWrapsAtBothEnds() {
        // From the last of three tracks, next wraps to 0 and previous back to 2; a finished track
        // moves on as next does.
        player.playAt(2);
        player.playNext();
        assertEquals(0, player.getPlayIndex());
        player.playPrevious();
        assertEquals(2, player.getPlayIndex());
        // The completion callback is called directly; the player is not passed to it.
        player.onCompletion(null);
        assertEquals(0, player.getPlayIndex());
    }

    @Test
    public void singleLoopReplaysTheTrackAtItsEnd() {
        player.setPlayMode(AudioPlayerManager.MODE_SINGLE_LOOP);
        player.playAt(1);
        player.onCompletion(null);
        // The same index and still playing: the track starts again.
        assertEquals(1, player.getPlayIndex());
        assertEquals(AudioPlayerManager.STATE_PLAYING, player.getPlayState());
    }

    @Test
    public void singleFilePausesAtItsEnd() {
        player.setPlayMode(AudioPlayerManager.MODE_SINGLE_FILE);
        player.playAt(1);
        player.onCompletion(null);
        assertEquals(1, player.getPlayIndex());
        assertEquals(AudioPlayerManager.STATE_PAUSED, player.getPlayState());
    }

    @Test
    public void shuffleNeverPicksTheCurrentTrackAgain() {
        player.setPlayMode(AudioPlayerManager.MODE_SHUFFLE);
        player.playAt(1);
        // Thirty steps among three tracks; each must land on another index than the one before.
        for (int i = 0; i < 30; i++) {
            int before = player.getPlayIndex();
            player.playNext();
            assertNotEquals(before, player.getPlayIndex());
        }
    }

    @Test
    public void unplayableTrackReportsErrorAndTheNextOnePlays() {
        MusicInfo broken = track(13);
        // Loading this path now throws, so playing it must end in the error state.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.path), new IOException("bad file"));
        ArrayList<MusicInfo> list = new ArrayList<>(player.getMusicList());
        list.add(broken);
        player.setMusicList(list);
        // Index 3 is the broken track; next wraps from 3 to 0 in list-loop mode and that track
        // plays.
        player.playAt(3);
        assertEquals(AudioPlayerManager.STATE_ERROR, player.getPlayState());
        player.playNext();
        assertEquals(0, player.getPlayIndex());
        assertEquals(AudioPlayerManager.STATE_PLAYING, player.getPlayState());
    }

    @Test
    public void newQueueKeepsTheCurrentTrackOnlyIfItHoldsIt() {
        player.playAt(1);
        MusicInfo current = player.getCurrentMusic();
        // The current track moves to index 1 in the new list, and play goes on.
        player.setMusicList(new ArrayList<>(Arrays.asList(track(20), current)));
        assertEquals(1, player.getPlayIndex());
        assertEquals(AudioPlayerManager.STATE_PLAYING, player.getPlayState());
        // A list without the current track drops it: index -1 and the reset state.
        player.setMusicList(new ArrayList<>(Arrays.asList(track(21))));
        assertEquals(-1, player.getPlayIndex());
        assertEquals(AudioPlayerManager.STATE_RESET, player.getPlayState());
    }
}
