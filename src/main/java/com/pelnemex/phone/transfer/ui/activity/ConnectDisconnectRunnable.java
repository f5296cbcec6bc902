package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.transfer.function.connect.TaskMessage;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;

/**
 * A peer went away: the button shows the next connected device, or the no-link state when none is
 * left.
 */
class ConnectDisconnectRunnable implements Runnable {
    final HomeActivity activity;
    final TaskMessage message;

    ConnectDisconnectRunnable(HomeActivity homeActivity, TaskMessage taskMessage) {
        this.activity = homeActivity;
        this.message = taskMessage;
    }

    @Override
    public void run() {
        // The first device in the list becomes the shown one; message is not read here.
        if (ConnectedDeviceManager.getInstance().getDeviceCount() > 0) {
            this.activity.changeToLink(ConnectedDeviceManager.getInstance().getDeviceList().get(0));
        } else {
            this.activity.changeToNoLink();
        }
    }
}
