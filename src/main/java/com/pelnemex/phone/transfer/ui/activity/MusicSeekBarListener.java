package com.pelnemex.phone.transfer.ui.activity;

import android.util.Log;
import android.widget.SeekBar;

import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.audioplayer.util.TimeUtil;
import com.pelnemex.phone.transfer.ui.delegate.PlayMusicDelegate;

/**
 * Lets the user drag the music seek bar. Progress runs from 0 to 100, and automatic progress
 * updates pause while dragging.
 */
class MusicSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final HistoryPlayMusicActivity activity;
    MusicSeekBarListener(HistoryPlayMusicActivity activity){
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("HistoryMusicActivity", "fromUser:" + fromUser + "progress:" + progress);
        // autoPlay is false only while the user is dragging, so updates caused by the code itself
        // do not change playMode.
        if (!activity.autoPlay) {
            activity.playMode = progress;

            ((PlayMusicDelegate) activity.delegate).startTimeView.setText(TimeUtil.formatTime(activity.playMode * AudioPlayerManager.getInstance().getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d("HistoryMusicActivity", "onStartTrackingTouch");
        activity.autoPlay = false;
        activity.progressUpdater.stopProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("HistoryMusicActivity", "onStopTrackingTouch max:" + seekBar.getMax());

        activity.autoPlay = true;
        // Play state 2 is handled by playing, seeking, then pausing again, so the player stays
        // paused after the seek.
        if (AudioPlayerManager.getInstance().getPlayState() == 2) {

            AudioPlayerManager.getInstance().play();
            AudioPlayerManager.getInstance().seekTo(activity.playMode);
            AudioPlayerManager.getInstance().pause();


        } else {

            AudioPlayerManager.getInstance().seekTo(activity.playMode);
        }
        activity.progressUpdater.startProgress();
    }
}
