/*
 * Hides the activity's tip view with GONE, so it also stops taking layout space.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.view.View;

class HideViewTask implements Runnable {
    final TouchImageActivity activity;

    HideViewTask(TouchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tipView.setVisibility(View.GONE);
    }
}
