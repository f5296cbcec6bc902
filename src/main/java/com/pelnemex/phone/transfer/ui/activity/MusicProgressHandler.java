/*
 * Refreshes the music screen's progress bar and elapsed time when message 256 arrives on the given
 * looper; other codes are ignored.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.audioplayer.util.AudioUtil;
import com.pelnemex.phone.transfer.ui.delegate.PlayMusicDelegate;

class MusicProgressHandler extends Handler{
    final HistoryPlayMusicActivity activity;
    MusicProgressHandler(HistoryPlayMusicActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 256:

                // A zero duration would divide by zero below, so the view is reset to 0 instead.
                if (AudioPlayerManager.getInstance().getDuration() == 0) {
                    ((PlayMusicDelegate) activity.viewDelegate).progressBar.setProgress(0);
                    ((PlayMusicDelegate) activity.viewDelegate).startTimeView.setText(AudioUtil.formatTime(0L));
                } else {
                    // For example, a position of 2300 ms becomes 3300, and with a 10000 ms
                    // duration the bar gets 3300*100/10000 = 33 while the time shows 3300 ms
                    // formatted.
                    int realPosition = AudioPlayerManager.getInstance().getCurrentPosition();
                    // Round a partial second up to the next second
                    if (realPosition % 1000 != 0) {
                        realPosition += 1000;
                    }
                    ((PlayMusicDelegate) activity.viewDelegate).progressBar.setProgress(realPosition * 100 / AudioPlayerManager.getInstance().getDuration());
                    ((PlayMusicDelegate) activity.viewDelegate).startTimeView.setText(AudioUtil.formatTime(realPosition));
                }

                break;
        }
    }
}
