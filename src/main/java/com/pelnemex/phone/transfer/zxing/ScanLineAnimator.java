/*
 * Starts the scan line sweeping down the framing rectangle; ViewfinderLayoutUpdater posts it 1000
 * ms after the overlay layout is set.
 */
package com.pelnemex.phone.transfer.zxing;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class ScanLineAnimator implements Runnable {
    final ViewfinderLayoutUpdater layoutUpdater;

    ScanLineAnimator(ViewfinderLayoutUpdater layoutUpdater) {
        this.layoutUpdater = layoutUpdater;
    }

    @Override
    public void run() {
        Log.d("CaptureFragment", "scan_code_layout w:" + layoutUpdater.fragment.scanCodeLayout.getWidth() + "h:" + layoutUpdater.fragment.scanCodeLayout.getHeight());
        // Nothing is animated when the camera manager or its framing rectangle is missing.
        if (layoutUpdater.fragment.cameraManager != null && layoutUpdater.fragment.cameraManager.getFramingRect() != null) {
            // The line moves down by the framing height and starts again from the top on each
            // repeat; with a 600 px rectangle that is 600 px every 2000 ms, at a constant speed
            // because of the linear interpolator.
            TranslateAnimation animation = new TranslateAnimation(0,0,0,layoutUpdater.fragment.cameraManager.getFramingRect().height());
            //设置动画执行周期
            animation.setDuration(1000 * 2l);

            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            if (layoutUpdater.fragment.scanLineImage != null) {
                layoutUpdater.fragment.scanLineImage.clearAnimation();
                layoutUpdater.fragment.scanLineImage.startAnimation(animation);
            }
        }
    }
}
