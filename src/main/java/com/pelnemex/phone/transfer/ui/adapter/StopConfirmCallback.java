/*
 * Dialog callback for TransferItemClickListener: confirming queues PauseTaskRunnable on the large
 * executor pool and returns true at once, while cancelling does nothing.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;

class StopConfirmCallback implements NormalDialog.NormalDialogCallback {
    final TransferItemClickListener listener;

    StopConfirmCallback(TransferItemClickListener transferItemClickListener) {
        this.listener = transferItemClickListener;
    }

    @Override
    public boolean canDismiss() {
        ExecutorManager.getLargePool().execute(new PauseTaskRunnable(this));
        return true;
    }

    @Override
    public void onCancelled() {
    }
}
