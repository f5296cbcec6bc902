/*
 * Stops page swiping in TouchImageActivity while the image is zoomed past 1.0. For example, scale
 * 1.5 locks paging and scale 1.0 frees it again.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.util.Log;

import com.pelnemex.mobiletransfer.imageviewtouch.ImageViewTouch;

class TouchImageZoomListener implements ImageViewTouch.OnZoomChangeListener {

    final TouchImageActivity activity;

    TouchImageZoomListener(TouchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoomChanged(float scale) {
        Log.d("TouchImageActivity", "onZoomChange scale:" + scale);
        if (scale > 1.0f) {
            activity.viewPager.setNoScroll(true);
        } else {
            activity.viewPager.setNoScroll(false);
        }
    }
}
