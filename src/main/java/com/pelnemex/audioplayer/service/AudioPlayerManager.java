package com.pelnemex.audioplayer.service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.pelnemex.audioplayer.model.MusicInfo;

import java.util.ArrayList;
import java.util.Random;

/**
 * The app's one music player: a play queue over android.media.MediaPlayer. Every change of state
 * is broadcast as "com.pelnemex.music.broadcast" with the extras PLAY_STATE_NAME (0 cannot play,
 * 1 track changed, 2 playing, 3 paused, 4 reset to the start), PLAY_MUSIC_INDEX and a bundle
 * "music" holding the current track as Parcelable "music".
 */
public class AudioPlayerManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "AudioPlayerManager";
    public static final String ACTION_MUSIC = "com.pelnemex.music.broadcast";

    public static final int STATE_ERROR = 0;
    public static final int STATE_CHANGED = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_RESET = 4;

    /** Play modes: 0 list loop, 2 shuffle, 3 single loop, 4 one file, played once. */
    public static final int MODE_LIST_LOOP = 0;
    public static final int MODE_SHUFFLE = 2;
    public static final int MODE_SINGLE_LOOP = 3;
    public static final int MODE_SINGLE_FILE = 4;

    private static AudioPlayerManager instance;

    private Context context;
    private MediaPlayer player;
    private boolean prepared;
    private ArrayList<MusicInfo> musicList = new ArrayList<>();
    private int playIndex = -1;
    private int playState = STATE_RESET;
    private int playMode = MODE_LIST_LOOP;
    private final Random random = new Random();

    private AudioPlayerManager() {
    }

    /**
     * Created on first use. The lock keeps two threads from making two instances.
     */
    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    /**
     * The application context keeps the singleton from holding an Activity. Until init runs,
     * sendState sends nothing.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Makes the player ready to take a track: creates it, or, after a failed track, resets it.
     */
    public synchronized void start() {
        // Both listeners point at this manager, which handles completion and errors. A MediaPlayer
        // left in the error state needs reset before it takes a new source.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        } else if (playState == STATE_ERROR) {
            player.reset();
        }
    }

    /**
     * The queue and index are kept and nothing is broadcast. The next start() builds a new player.
     */
    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playState = STATE_RESET;
    }

    /**
     * Replaces the queue. The current track keeps playing if the new queue holds it, else it stops.
     */
    public synchronized void setMusicList(ArrayList<MusicInfo> list) {
        MusicInfo current = getCurrentMusic();
        // A copy, so later changes to the caller's list leave the queue alone. Null gives an empty
        // queue.
        ArrayList<MusicInfo> newList = list == null ? new ArrayList<MusicInfo>() : new ArrayList<>(list);
        int index = -1;
        if (current != null) {
            for (int i = 0; i < newList.size(); i++) {
                // Matched by id, so an equal track in a new object still counts as the current
                // one.
                if (newList.get(i).id == current.id) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                // Runs before the queue is swapped, so its state-4 broadcast still carries the old
                // track and index.
                stopPlayback();
            }
        }
        musicList = newList;
        // Stays -1 when nothing was current or the current track was dropped. play() then starts
        // at 0.
        playIndex = index;
    }

    public synchronized ArrayList<MusicInfo> getMusicList() {
        return musicList;
    }

    /**
     * Loads and plays the track at index; a track that cannot be played is broadcast as state 0.
     */
    public synchronized void playAt(int index) {
        // An out-of-range index is ignored without a broadcast.
        if (index < 0 || index >= musicList.size()) {
            return;
        }
        start();
        // Set before loading, so after a failure the index and the state-0 broadcast point at the
        // failed track.
        playIndex = index;
        MusicInfo music = musicList.get(index);
        prepared = false;
        try {
            player.reset();
            player.setDataSource(music.path);
            // prepare() is synchronous: it blocks the calling thread, holding this lock, until the
            // file is ready.
            player.prepare();
            prepared = true;
        } catch (Exception e) {
            Log.e(TAG, "playAt " + music.path + " failed: " + e);
            playState = STATE_ERROR;
            sendState(STATE_ERROR);
            return;
        }
        // Listeners get state 1 and then state 2 for every track started.
        sendState(STATE_CHANGED);
        player.start();
        playState = STATE_PLAYING;
        sendState(STATE_PLAYING);
    }

    /**
     * Resumes the loaded track, or starts the queue when nothing is loaded.
     */
    public synchronized void play() {
        // Does nothing when already playing. When nothing is prepared, as after an error or stop,
        // it reloads the current index, or the first track when there is none.
        if (prepared && playState != STATE_PLAYING) {
            player.start();
            playState = STATE_PLAYING;
            sendState(STATE_PLAYING);
        } else if (!prepared) {
            playAt(playIndex < 0 ? 0 : playIndex);
        }
    }

    public synchronized void pause() {
        if (prepared && playState == STATE_PLAYING) {
            player.pause();
            playState = STATE_PAUSED;
            sendState(STATE_PAUSED);
        }
    }

    public synchronized void playNext() {
        if (musicList.isEmpty()) {
            return;
        }
        if (playMode == MODE_SHUFFLE) {
            playAt(randomIndex());
        } else {
            // Wraps past the end: with 5 tracks, index 4 goes to 0, and -1 goes to 0 as well.
            playAt((playIndex + 1) % musicList.size());
        }
    }

    public synchronized void playPrevious() {
        if (musicList.isEmpty()) {
            return;
        }
        if (playMode == MODE_SHUFFLE) {
            playAt(randomIndex());
        } else {
            // Index 0 or -1 wraps to the last track.
            playAt(playIndex <= 0 ? musicList.size() - 1 : playIndex - 1);
        }
    }

    private int randomIndex() {
        // With fewer than two tracks there is no other index to pick.
        if (musicList.size() < 2) {
            return 0;
        }
        int index;
        do {
            index = random.nextInt(musicList.size());
        } while (index == playIndex);
        return index;
    }

    /**
     * Stops the loaded track; the queue and index stay, so play() loads it again.
     */
    public synchronized void stopPlayback() {
        if (player != null) {
            player.reset();
        }
        prepared = false;
        playState = STATE_RESET;
        sendState(STATE_RESET);
    }

    /** @param position milliseconds from the start of the track */
    public synchronized void seekTo(int position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    public synchronized int getPlayState() {
        return playState;
    }

    public synchronized int getPlayMode() {
        return playMode;
    }

    public synchronized void setPlayMode(int playMode) {
        // Any int is accepted. Values other than 2, 3 and 4 behave as list loop.
        this.playMode = playMode;
    }

    /** Index of the current track in the queue, -1 when there is none. */
    public synchronized int getPlayIndex() {
        return playIndex;
    }

    public synchronized MusicInfo getCurrentMusic() {
        if (playIndex < 0 || playIndex >= musicList.size()) {
            return null;
        }
        return musicList.get(playIndex);
    }

    public synchronized int getCurrentMusicId() {
        MusicInfo music = getCurrentMusic();
        return music == null ? -1 : music.id;
    }

    /** Position in the current track, in milliseconds. */
    public synchronized int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /** Length of the current track in milliseconds, 0 when none is loaded. */
    public synchronized int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    /**
     * End of a track: mode 3 repeats it, mode 4 goes back to its start and pauses, the other modes
     * go on to the next track.
     */
    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        // Ignored when no track is loaded, for example after an error.
        if (!prepared) {
            return;
        }
        switch (playMode) {
            case MODE_SINGLE_LOOP:
                playAt(playIndex);
                break;
            case MODE_SINGLE_FILE:
                // Mode 4 sends state 4 and then 3, and ends paused but still prepared, so play()
                // resumes from the start.
                player.seekTo(0);
                sendState(STATE_RESET);
                playState = STATE_PAUSED;
                sendState(STATE_PAUSED);
                break;
            default:
                // In the default modes, playback never stops at the end of the queue.
                playNext();
                break;
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError what:" + what + " extra:" + extra);
        prepared = false;
        playState = STATE_ERROR;
        sendState(STATE_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void sendState(int state) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_MUSIC);
        // Limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("PLAY_STATE_NAME", state);
        // -1 when there is no current track. The "music" extra is then left out.
        intent.putExtra("PLAY_MUSIC_INDEX", playIndex);
        MusicInfo music = getCurrentMusic();
        if (music != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("music", music);
            intent.putExtra("music", bundle);
        }
        context.sendBroadcast(intent);
    }
}
