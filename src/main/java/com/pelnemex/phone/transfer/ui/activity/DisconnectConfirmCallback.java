/*
 * Confirm action of the web-disconnect dialog. It queues the cleanup task on the small pool,
 * switches the home screen to no-link and returns true so the dialog closes. Cancel does nothing.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;

class DisconnectConfirmCallback implements NormalDialog.NormalDialogCallback {
    final DisconnectClickCallback clickCallback;

    DisconnectConfirmCallback(DisconnectClickCallback disconnectClickCallback) {
        this.clickCallback = disconnectClickCallback;
    }

    @Override // com.pelnemex.phone.transfer.ui.dialog.NormalDialog.NormalDialogCallback
    public boolean canDismiss() {
        ExecutorManager.getSmallPool().execute(new DisconnectCleanupRunnable(this));
        // The screen change happens at once, without waiting for the background cleanup to finish.
        this.clickCallback.activity.changeToNoLink();
        return true;
    }

    @Override // com.pelnemex.phone.transfer.ui.dialog.NormalDialog.NormalDialogCallback
    public void onCancelled() {
    }
}
