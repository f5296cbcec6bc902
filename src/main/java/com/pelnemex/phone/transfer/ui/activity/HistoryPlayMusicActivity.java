/*
 * Plays the single MusicInfo passed under the "MusicInfo" extra and keeps the player screen in
 * step with music broadcasts. bindEventListener registers PlayStateReceiver, gives
 * AudioPlayerManager a one-item list with play mode 4, plays index 0, and starts a ProgressTimer
 * that feeds MusicProgressHandler. Broadcast play states then start or stop that timer and the
 * disc rotation. stopAndFinish empties the player's list before finishing, and onDestroy
 * unregisters the receiver.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.pelnemex.audioplayer.model.MusicInfo;
import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.phone.transfer.ui.delegate.PlayMusicDelegate;

import java.util.ArrayList;

/**
 * 播放音乐界面
 */
public class HistoryPlayMusicActivity extends BaseListenActivity<PlayMusicDelegate> {
    private final String logTag = "HistoryMusicActivity";
    MusicInfo musicInfo;
    PlayStateReceiver receiver;
    int currentProgress;
    boolean autoPlay = true;
    Handler handler = new MusicProgressHandler(this, Looper.getMainLooper());
    boolean progressEnabled = true;
    com.pelnemex.audioplayer.timer.ProgressTimer progressUpdater;

    @Override
    protected Class<PlayMusicDelegate> getDelegateClass() {
        return PlayMusicDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        viewDelegate.hideControls();
        int playMode = 0;
        viewDelegate.setListener(viewListener);
        // The intent must carry this extra, because musicInfo is dereferenced for logging a few
        // lines below.
        musicInfo = getIntent().getParcelableExtra("MusicInfo");
        receiver = new PlayStateReceiver();
        IntentFilter filter = new IntentFilter("com.pelnemex.music.broadcast");
        filter.addAction("com.pelnemex.music.broadcast");
        registerReceiver(receiver, filter);
        playMode = 4;
        AudioPlayerManager.getInstance().setPlayMode(playMode);
        ArrayList<MusicInfo> musicList = new ArrayList();
        Log.d(logTag,"musicInfo:"+musicInfo.toString());
        musicList.add(musicInfo);

        AudioPlayerManager.getInstance().setMusicList(musicList);
        // The list holds only this track, so index 0 is it. The delegate then shows whatever the
        // manager reports as current.
        AudioPlayerManager.getInstance().playAt(0);
        viewDelegate.showMusic(AudioPlayerManager.getInstance().getCurrentMusic());
        viewDelegate.progressBar.setOnSeekBarChangeListener(new MusicSeekBarListener(this));
        // The timer is given the handler, so its ticks reach MusicProgressHandler. It also
        // restarts on play states 0 and 2, and stops on state 3 and in stopAndFinish.
        progressUpdater = new com.pelnemex.audioplayer.timer.ProgressTimer(handler);
        progressUpdater.start();
    }


    private class PlayStateReceiver extends BroadcastReceiver {
        public PlayStateReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pelnemex.music.broadcast")) {
                int playState = -1;
                // An empty MusicInfo is used when the broadcast carries no "music" bundle.
                MusicInfo musicInfo = new MusicInfo();
                playState = intent.getIntExtra("PLAY_STATE_NAME", -1);
                Bundle bundle = intent.getBundleExtra("music");
                if (bundle != null) {
                    musicInfo = bundle.getParcelable("music");
                }

                Log.d(logTag, "onReceive playState:" + playState);
                // State 0 starts playback and the timer. State 1 shows the track. State 2
                // deselects the play button and starts rotation and the timer. State 3 selects the
                // button and stops both. State 4 resets the view. Any other value, including the
                // default -1, is ignored.
                switch (playState) {
                    case 0:
                        AudioPlayerManager.getInstance().start();
                        progressUpdater.start();
                        break;
                    case 1:
                        viewDelegate.showMusic(musicInfo);
                        break;
                    case 2:
                        viewDelegate.playButton.setSelected(false);
                        viewDelegate.startRotation();
                        progressUpdater.start();
                        break;
                    case 3:
                        viewDelegate.playButton.setSelected(true);
                        viewDelegate.stopRotation();
                        progressUpdater.stop();
                        break;
                    case 4:
                        viewDelegate.resetMusic(musicInfo);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    com.pelnemex.mvpframe.callback.Callback<View> viewListener = new MusicPlayClickListener(this);

    @Override
    public void onBackPressed() {
        stopAndFinish();
    }

    final void stopAndFinish() {
        progressUpdater.stop();
        viewDelegate.stopRotation();
        // Replacing the list with an empty one drops the one-track list set in bindEventListener.
        AudioPlayerManager.getInstance().setMusicList(new ArrayList<MusicInfo>());
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with registerReceiver in bindEventListener.
        unregisterReceiver(receiver);
    }
}
