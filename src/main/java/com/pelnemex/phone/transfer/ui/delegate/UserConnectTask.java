package com.pelnemex.phone.transfer.ui.delegate;

import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;

/**
 * Connects to one peer on a background thread: peers below the version threshold of their device
 * type are added directly, others are asked for authorization.
 */
class UserConnectTask implements Runnable {
    final ConnectInfo user;
    final UserItemClickListener owner;

    UserConnectTask(UserItemClickListener owner, ConnectInfo user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void run() {
        if (user.deviceType == 2 && user.versionNumber < 34) {
            ConnectedDeviceManager.getInstance().addDevice(user, true);
        } else if (user.deviceType == 1 && user.versionNumber < 2) {
            ConnectedDeviceManager.getInstance().addDevice(user, true);
        } else {
            ConnectedDeviceManager.getInstance().checkAuthorization(user);
        }
    }
}
