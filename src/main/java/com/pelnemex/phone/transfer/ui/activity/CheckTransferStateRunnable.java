/*
 * Picks between the no-link screen and simply ending the loading state, using the connected-device
 * count and the dispatcher's paused flag as they stand when the task runs.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;

class CheckTransferStateRunnable implements Runnable {
    final HomeActivity activity;

    CheckTransferStateRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        // The screen switches to no-link only when there are zero devices and the dispatcher is
        // not paused; in every other case loading just stops.
        if (ConnectedDeviceManager.getInstance().getDeviceCount() == 0 && !EventDispatcher.getInstance().isPaused()) {
            this.activity.changeToNoLink();
        } else {
            this.activity.stopLoading();
        }
    }
}
