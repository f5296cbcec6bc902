/*
 * Toggles TouchImageActivity's header on each confirmed single tap, using headerVisible to choose
 * between hiding and showing it.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.pelnemex.mobiletransfer.imageviewtouch.ImageViewTouch;

class TouchImageTapListener implements ImageViewTouch.OnImageViewTouchSingleTapListener {

    final TouchImageActivity activity;

    TouchImageTapListener(TouchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTapConfirmed() {
        if (activity.headerVisible) {
            activity.hideHeader();
        } else {
            activity.showHeader();
        }
    }
}
