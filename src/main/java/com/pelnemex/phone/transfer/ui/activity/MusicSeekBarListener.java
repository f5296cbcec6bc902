package com.pelnemex.phone.transfer.ui.activity;

import android.util.Log;
import android.widget.SeekBar;

import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.audioplayer.util.AudioUtil;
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
        // do not change currentProgress.
        if (!activity.autoPlay) {
            activity.currentProgress = progress;

            ((PlayMusicDelegate) activity.viewDelegate).startTimeView.setText(AudioUtil.formatTime(activity.currentProgress * AudioPlayerManager.getInstance().getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d("HistoryMusicActivity", "onStartTrackingTouch");
        activity.autoPlay = false;
        activity.progressUpdater.stop();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("HistoryMusicActivity", "onStopTrackingTouch max:" + seekBar.getMax());

        activity.autoPlay = true;
        // Play state 3 (paused) is handled by playing, seeking, then pausing again, so the player
        // stays paused after the seek. The 0–100 value is turned into milliseconds.
        int position = activity.currentProgress * AudioPlayerManager.getInstance().getDuration() / 100;
        if (AudioPlayerManager.getInstance().getPlayState() == 3) {

            AudioPlayerManager.getInstance().play();
            AudioPlayerManager.getInstance().seekTo(position);
            AudioPlayerManager.getInstance().pause();


        } else {

            AudioPlayerManager.getInstance().seekTo(position);
        }
        activity.progressUpdater.start();
    }
}
