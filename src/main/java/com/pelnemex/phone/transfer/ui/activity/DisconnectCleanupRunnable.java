/*
 * Background task queued by the disconnect confirmation dialog; when run on the small pool thread,
 * it only calls CleanupUtils.startServices().
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.util.CleanupUtils;

class DisconnectCleanupRunnable implements Runnable {
    final DisconnectConfirmCallback callback;

    DisconnectCleanupRunnable(DisconnectConfirmCallback disconnectConfirmCallback) {
        this.callback = disconnectConfirmCallback;
    }

    @Override
    public void run() {
        CleanupUtils.startServices();
    }
}
