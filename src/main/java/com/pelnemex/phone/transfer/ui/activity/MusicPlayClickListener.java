/*
 * Handles the music screen's controls: back stops playback and finishes, and the play image
 * toggles between playing and paused.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.View;

import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;

class MusicPlayClickListener implements Callback<View> {
    final HistoryPlayMusicActivity activity;
    MusicPlayClickListener(HistoryPlayMusicActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                activity.stopAndFinish();
                break;
            case R.id.music_play_img:
                // Selected means paused; tapping it plays, and tapping when unselected pauses.
                if (view.isSelected()) {
                    view.setSelected(false);
                    AudioPlayerManager.getInstance().play();
                    // The progress updater runs only while playing, so the bar and elapsed time
                    // stay frozen during a pause.
                    activity.progressUpdater.start();
                } else {
                    view.setSelected(true);
                    AudioPlayerManager.getInstance().pause();
                    activity.progressUpdater.stop();
                }
                break;
            default:
                break;
        }
    }
}
