/*
 * Animation callbacks for the radar background pulse; only the end callback does anything, writing
 * a debug log entry, while start and repeat are left empty.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.util.Log;
import android.view.animation.Animation;

class ScanAnimationListener implements Animation.AnimationListener {
    final RadarScanDelegate owner;

    ScanAnimationListener(RadarScanDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.d("onAnimationEnd", "onAnimationEnd");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
