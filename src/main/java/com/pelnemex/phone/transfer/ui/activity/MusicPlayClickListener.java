package com.pelnemex.phone.transfer.ui.activity;

import android.view.View;

import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.mvpframe.listener.ClickListener;
import com.pelnemex.phone.transfer.R;

/**
 * Handles back and the play/pause toggle on the music screen.
 */
class MusicPlayClickListener implements ClickListener<View> {
    final HistoryPlayMusicActivity activity;
    MusicPlayClickListener(HistoryPlayMusicActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                activity.stopAndFinish();
                break;
            case R.id.music_play_img:
                // Selected means playing; tapping it pauses, and tapping when unselected plays.
                if (view.isSelected()) {
                    view.setSelected(false);
                    AudioPlayerManager.getInstance().pause();
                    activity.progressUpdater.startProgress();
                } else {
                    view.setSelected(true);
                    AudioPlayerManager.getInstance().play();
                    activity.progressUpdater.stopProgress();
                }
                break;
            default:
                break;
        }
    }
}
