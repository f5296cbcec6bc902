/*
 * Handler on the given looper that, for message 256, redraws the player screen's progress bar and
 * elapsed time from AudioPlayerManager. It draws nothing while the delegate or either view is
 * null. It shows 0 when the duration is 0. Other message codes are ignored.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.audioplayer.util.AudioUtil;
import com.pelnemex.phone.transfer.ui.delegate.PlayMusicDelegate;

class PlayProgressHandler extends Handler {
    final PlayMusicActivity activity;
    PlayProgressHandler(PlayMusicActivity activity, Looper looper){
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                if (activity.viewDelegate == null || ((PlayMusicDelegate) activity.viewDelegate).progressBar == null || ((PlayMusicDelegate) activity.viewDelegate).startTimeView == null) {
                    return;
                }
                // A duration of 0 would divide by zero below, so the bar and the elapsed time are
                // reset to 0 instead.
                if(AudioPlayerManager.getInstance().getDuration() == 0){
                    ((PlayMusicDelegate) activity.viewDelegate).progressBar.setProgress(0);
                    ((PlayMusicDelegate) activity.viewDelegate).startTimeView.setText(AudioUtil.formatTime(0L));
                    return;
                }
                // Progress is a 0–100 percentage. For example, position 45000 of duration 180000
                // gives 45000*100/180000 = 25, with integer division dropping any fraction.
                final int currentPosition = AudioPlayerManager.getInstance().getCurrentPosition();
                ((PlayMusicDelegate) activity.viewDelegate).progressBar.setProgress(currentPosition * 100 / AudioPlayerManager.getInstance().getDuration());
                ((PlayMusicDelegate) activity.viewDelegate).startTimeView.setText(AudioUtil.formatTime(currentPosition));

                break;
        }
    }
}
