/*
 * Disconnects every device held by ConnectedDeviceManager. The connection checker queues it on the
 * small pool when the dispatcher pauses while devices are connected.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.transfer.function.device.ConnectedDeviceManager;

class StartTransferRunnable implements Runnable {
    final ConnectionStatusChecker checker;

    StartTransferRunnable(ConnectionStatusChecker connectionStatusChecker) {
        this.checker = connectionStatusChecker;
    }

    @Override
    public void run() {
        ConnectedDeviceManager.getInstance().disconnectAll();
    }
}
