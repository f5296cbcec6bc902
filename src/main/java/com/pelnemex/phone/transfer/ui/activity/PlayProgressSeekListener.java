/*
 * Lets the user seek with the player's progress bar. Touching the bar sets isAutoPlay to false and
 * stops progressTimer, so during a drag only activity.state and the elapsed-time text change.
 * Releasing the bar restores isAutoPlay, turns the stored 0–100 value into a position, seeks there
 * and restarts the timer.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.widget.SeekBar;

import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.audioplayer.util.AudioUtil;
import com.pelnemex.phone.transfer.ui.delegate.PlayMusicDelegate;

class PlayProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlayMusicActivity activity;

    PlayProgressSeekListener(PlayMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
                                  int progress, boolean fromUser) {
        // While isAutoPlay is true, progress changes are not stored or shown here, so bar updates
        // made by code leave activity.state alone.
        if (!activity.isAutoPlay) {
            // Example: progress 40 on a 200000 ms track shows 40*200000/100 = 80000 ms.
            activity.state = progress;
            ((PlayMusicDelegate) activity.viewDelegate).startTimeView.setText(
                    AudioUtil.formatTime(activity.state * AudioPlayerManager
                            .getInstance().getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.isAutoPlay = false;
        activity.progressTimer.stop();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.isAutoPlay = true;
        // Play state 3 is paused: playback is resumed just long enough to seek, then
        // paused again, so the track stays paused at the new position.
        // The stored 0–100 value is turned into milliseconds for seekTo.
        int position = activity.state * AudioPlayerManager.getInstance().getDuration() / 100;
        if (AudioPlayerManager.getInstance().getPlayState() == 3) {
            AudioPlayerManager.getInstance().play();
            AudioPlayerManager.getInstance().seekTo(position);
            AudioPlayerManager.getInstance().pause();
        } else {
            AudioPlayerManager.getInstance().seekTo(position);
        }
        activity.progressTimer.start();
    }
}
