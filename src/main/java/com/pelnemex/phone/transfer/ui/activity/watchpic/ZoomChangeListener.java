/*
 * Keeps WatchPicActivity's pager from swiping while the image is zoomed above 1.0, and allows
 * swiping again at 1.0 or below. For example, a 2.0 pinch locks paging and zooming back out to 1.0
 * unlocks it.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.util.Log;

import com.pelnemex.mobiletransfer.imageviewtouch.ImageViewTouch;

class ZoomChangeListener implements ImageViewTouch.OnZoomChangeListener {
    private final WatchPicActivity activity;

    ZoomChangeListener(WatchPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoomChanged(float scale) {
        // Logs every scale change under the activity's TAG.
        Log.d(WatchPicActivity.TAG, "onZoomChange scale:" + scale);
        if (scale > 1.0f) {
            activity.viewPager.setNoScroll(true);
        } else {
            activity.viewPager.setNoScroll(false);
        }
    }
}
