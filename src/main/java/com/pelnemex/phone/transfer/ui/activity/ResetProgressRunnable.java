/*
 * Sets the home fab button's progress back to 0 and nothing else; it does not call stopLoading.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.ui.delegate.HomeDelegate;

class ResetProgressRunnable implements Runnable {
    final HomeActivity activity;

    ResetProgressRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        ((HomeDelegate) this.activity.viewDelegate).fabButton.setProgress(0);
    }
}
