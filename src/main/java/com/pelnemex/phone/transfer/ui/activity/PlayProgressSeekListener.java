package com.pelnemex.phone.transfer.ui.activity;

import android.widget.SeekBar;

import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.audioplayer.util.TimeUtil;
import com.pelnemex.phone.transfer.ui.delegate.PlayMusicDelegate;

/**
 * While the user drags, progress holds a 0–100 percentage and the player is seeked only on
 * release.
 */
class PlayProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlayMusicActivity activity;

    PlayProgressSeekListener(PlayMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
                                  int progress, boolean fromUser) {
        // Automatic progress updates are ignored here; only drag changes are stored and shown.
        if (!activity.isAutoPlay) {
            // The shown time is percent times duration over 100, e.g. 50 of a 200000 ms track
            // shows 100000 ms.
            activity.state = progress;
            ((PlayMusicDelegate) activity.delegate).startTimeView.setText(
                    TimeUtil.formatTime(activity.state * AudioPlayerManager
                            .getInstance().getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.isAutoPlay = false;
        activity.progressUpdater.startUpdate();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.isAutoPlay = true;
        // Play state 2 is treated as paused: playback is resumed just long enough to seek, then
        // paused again, so the track stays paused at the new position.
        if (AudioPlayerManager.getInstance().getPlayState() == 2) {
            AudioPlayerManager.getInstance().play();
            // This passes the stored 0–100 value, not a millisecond position.
            AudioPlayerManager.getInstance().seekTo(activity.state);
            AudioPlayerManager.getInstance().pause();
        } else {
            AudioPlayerManager.getInstance().seekTo(activity.state);
        }
        activity.progressUpdater.stopUpdate();
    }
}
