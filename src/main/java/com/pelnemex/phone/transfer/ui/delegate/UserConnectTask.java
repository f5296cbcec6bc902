package com.pelnemex.phone.transfer.ui.delegate;

import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;

/**
 * Connects to one peer on a background thread. The flag passed to connect depends on the
 * connection type and the protocol version.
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
        // Peers below the version threshold of their connection type connect with the flag set
        if (user.connectType == 2 && user.protocolVersion < 34) {
            ConnectedDeviceManager.getInstance().connect(user, true);
        } else if (user.connectType == 1 && user.protocolVersion < 2) {
            ConnectedDeviceManager.getInstance().connect(user, true);
        } else {
            ConnectedDeviceManager.getInstance().connect(user);
        }
    }
}
