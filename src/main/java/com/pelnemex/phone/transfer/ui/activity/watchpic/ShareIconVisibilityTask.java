/*
 * Shows the share view only while the EventDispatcher singleton is not paused. INVISIBLE keeps its
 * layout space, so the header does not shift.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.view.View;

import com.pelnemex.airmore.state.EventDispatcher;

class ShareIconVisibilityTask implements Runnable {
    final TouchImageActivity activity;

    ShareIconVisibilityTask(TouchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (EventDispatcher.getInstance().isPaused()) {
            activity.shareView.setVisibility(View.INVISIBLE);
        } else {
            activity.shareView.setVisibility(View.VISIBLE);
        }
    }
}
