/*
 * Turns horizontal flings on the player screen into playback control. A fling moving right by more
 * than a fifth of the screen width calls controlPlayback(0), and one moving left by more than that
 * calls controlPlayback(1).
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pelnemex.transfer.function.util.AppConfig;

class PlayMusicGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PlayMusicActivity activity;
    PlayMusicGestureListener(PlayMusicActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float x = e2.getX() - e1.getX();
        float y = e2.getY() - e1.getY();
        // Only the horizontal distance between the fling's first and last events is compared.
        if (x > (AppConfig.screenWidth / 5)) {
            activity.controlPlayback(0);
        } else if (x < (-(AppConfig.screenWidth / 5))) {
            activity.controlPlayback(1);
        }
        // Returns true for every fling, including ones too short to act on, so all of them are
        // consumed.
        return true;
    }
}
