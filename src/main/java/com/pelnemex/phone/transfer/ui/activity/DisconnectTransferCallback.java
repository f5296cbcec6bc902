/*
 * Confirm action of the device-disconnect dialog. It marks the close as self-initiated, then
 * closes all socket clients and disconnects all devices on the small pool. Cancel does nothing.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;

class DisconnectTransferCallback implements NormalDialog.NormalDialogCallback {
    final DisconnectClickCallback clickCallback;

    DisconnectTransferCallback(DisconnectClickCallback disconnectClickCallback) {
        this.clickCallback = disconnectClickCallback;
    }

    @Override // com.pelnemex.phone.transfer.ui.dialog.NormalDialog.NormalDialogCallback
    public boolean canDismiss() {
        // The flag is set on the calling thread before the background task is queued, so it is
        // already true when the disconnect runs.
        this.clickCallback.activity.closedBySelf = true;
        ExecutorManager.getSmallPool().execute(new StopTransferRunnable(this));
        return true;
    }

    @Override // com.pelnemex.phone.transfer.ui.dialog.NormalDialog.NormalDialogCallback
    public void onCancelled() {
    }
}
