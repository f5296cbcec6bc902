/*
 * Runs the full-screen music player for a list of tracks passed in the starting intent.
 * bindEventListener reads the list and start position, shows the first track, and hands loading to
 * a background runnable. It also wires the seek bar, the gestures and a progress timer that drives
 * progressHandler. Playback changes come back as broadcasts to MusicReceiver, which switches the
 * play button, the cover rotation, the title scroll and the list selection by play state. The
 * receiver, the timer and any pending handler messages are released in onDestroy.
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
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.pelnemex.audioplayer.model.MusicInfo;
import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.audioplayer.timer.ProgressTimer;
import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.music.adapter.PlayMusicAdapter;
import com.pelnemex.phone.transfer.ui.delegate.PlayMusicDelegate;
import com.pelnemex.phone.transfer.ui.musiclist.PlayListPopup;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import java.util.ArrayList;

/**
 * 播放音乐
 */
public class PlayMusicActivity extends BaseListenActivity<PlayMusicDelegate> {

    private final String TAG = "PlayMusicActivity";
    MusicReceiver musicReceiver;
    /**
     * Set and read by the helper classes in this package, not by the methods shown here.
     */
    boolean ready = false;
    boolean isAutoPlay = true;
    private GestureDetector gestureDetector;
    /**
     * Comes from the MusicList intent extra; position indexes into it.
     */
    ArrayList<MusicInfo> musicList;
    int position;
    int state;

    //定时更新进度条
    ProgressTimer progressTimer;

    /**
     * These are the action codes that controlPlayback accepts.
     */
    private final int ACTION_NEXT = 0;
    private final int ACTION_PREVIOUS = 1;
    /**
     * 进度更新Handler
     */
    Handler progressHandler = new PlayProgressHandler(this, Looper.getMainLooper());

    @Override
    protected Class<PlayMusicDelegate> getDelegateClass() {
        return PlayMusicDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();

        // The listener fields are initialised when the activity is constructed, so they already
        // exist when this runs.
        viewDelegate.setListener(viewListener);
        musicReceiver = new MusicReceiver();
        IntentFilter filter = new IntentFilter("com.pelnemex.music.broadcast");
        filter.addAction("com.pelnemex.music.broadcast");
        // Registered here and unregistered in onDestroy, so the page only gets player broadcasts
        // while it exists.
        registerReceiver(musicReceiver, filter);

        musicList = getIntent().getParcelableArrayListExtra("MusicList");
        // The intent must carry a MusicList with an index at Position (0 if absent); otherwise the
        // get call below throws.
        position = getIntent().getIntExtra("Position", 0);

        viewDelegate.setPlayMode(PersistDataMgr.getInstance().getMusicPlayModel());
        //设置歌曲图片和文字
        viewDelegate.showMusic(musicList.get(position));

        //设置手势监听
        gestureDetector = new GestureDetector(PlayMusicActivity.this, gestureListener);

        // Loading runs on the shared large pool so the UI thread is not blocked.
        ExecutorManager.getLargePool().execute(new PlayMusicLoadRunnable(this));

        //进度条拖动监听
        viewDelegate.progressBar.setOnSeekBarChangeListener(new PlayProgressSeekListener(this));

        progressTimer = new ProgressTimer(progressHandler);
        // State 3 is the same state the receiver shows as paused, so the button is selected and
        // the timer stays stopped; any other state starts the timer.
        if (AudioPlayerManager.getInstance().getPlayState() == 3) {
            viewDelegate.playButton.setSelected(true);
        } else {
            viewDelegate.playButton.setSelected(false);
            progressTimer.start();
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    //关闭本Activity
    final void closeActivity() {
        // The timer and the rotation are stopped before finish so no progress ticks or animation
        // run on a closing page.
        progressTimer.stop();
        viewDelegate.stopRotation();
        finish();
        // A zero enter animation means only the exit animation plays as the page closes.
        overridePendingTransition(0, R.anim.popup_exit);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the player's current mode on each pause; it is read back through getMusicPlayModel
        // when listeners are next bound.
        PersistDataMgr.getInstance().setMusicPlayModel(PlayMusicActivity.this, AudioPlayerManager.getInstance().getPlayMode());
    }

    PlayListPopup playListPopup;

    //事件监听
    Callback<View> viewListener = new PlayMusicClickListener(this);

//region 手势监听

    /**
     * 手势事件监听器
     */
    private GestureDetector.OnGestureListener gestureListener = new PlayMusicGestureListener(this);


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the gesture detector, and its result decides whether the event counts
        // as consumed.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * ACTION_NEXT (0) calls playNext and ACTION_PREVIOUS (1) calls playPrevious; each then
     * restarts the progress timer, and any other value does nothing.
     */
    public void controlPlayback(int action) {
        switch (action) {
            case ACTION_NEXT: {
                System.out.println("go right");
                AudioPlayerManager.getInstance().playNext();
                progressTimer.start();
                break;
            }
            case ACTION_PREVIOUS: {
                System.out.println("go right");
                AudioPlayerManager.getInstance().playPrevious();
                progressTimer.start();
                break;
            }
        }
    }
//endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in bindEventListener; skipping this leaks the receiver.
        unregisterReceiver(musicReceiver);
        progressTimer.stop();
        // The null argument clears all pending messages and runnables, including a tick posted by
        // the receiver.
        progressHandler.removeCallbacksAndMessages(null);
    }
//region Broadcast receiver


    class MusicReceiver extends BroadcastReceiver {
        /**
         * An explicit link to the outer page, handed to PlayMusicTickRunnable.
         */
        final PlayMusicActivity activity = PlayMusicActivity.this;

        private MusicReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.pelnemex.music.broadcast")) {
                // Stays an empty MusicInfo when the intent has no music bundle.
                MusicInfo music = new MusicInfo();
                // A missing extra gives -1, which matches no case, so that broadcast changes
                // nothing.
                int playState = intent.getIntExtra("PLAY_STATE_NAME", -1);
                int index = intent.getIntExtra("PLAY_MUSIC_INDEX", -1);
                Bundle bundle = intent.getBundleExtra("music");
                if (bundle != null)
                    music = bundle.getParcelable("music");

                Log.d(TAG, "onReceive playState:" + playState);
                switch (playState) {
                    case 0: {
                        // State 0 reports that the track cannot be played, stops playback and
                        // restarts the progress timer.
                        Toast.makeText(PlayMusicActivity.this, R.string.music_error_cannot_play, Toast.LENGTH_SHORT).show();
                        AudioPlayerManager.getInstance().stopPlayback();
                        progressTimer.start();
                        break;
                    }

                    // State 3 is the paused display. Rotation and the title scroll stop.
                    case 3: {

                        viewDelegate.playButton.setSelected(true);
                        viewDelegate.stopRotation();
                        viewDelegate.titleView.stopScroll();
                        break;
                    }


                    // State 2 is the playing display. The button is deselected, the title scrolls
                    // and the cover rotates.
                    case 2: {
                        viewDelegate.playButton.setSelected(false);
                        viewDelegate.titleView.startScroll();
                        viewDelegate.startRotation();
                        break;
                    }


                    // State 1 shows the newly current track, marks it in the play list if the
                    // adapter exists, and restarts progress.
                    case 1: {
                        viewDelegate.showMusic(music);
                        if (playListAdapter != null) {
                            playListAdapter.setSelectedMusicId(AudioPlayerManager.getInstance().getCurrentMusic().id);
                            playListAdapter.notifyDataSetChanged();
                        }
                        if (progressTimer != null)
                            progressTimer.start();
                        if (playListPopup != null)
                            progressHandler.postDelayed(new PlayMusicTickRunnable(this), 500);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stays null until set outside the methods shown, which is why the receiver checks it before
     * use.
     */
    PlayMusicAdapter playListAdapter;
}
