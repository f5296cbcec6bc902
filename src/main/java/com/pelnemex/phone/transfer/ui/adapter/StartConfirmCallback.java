/*
 * Dialog callback for TransferStatusClickListener: confirming queues StartTaskRunnable on the
 * large executor pool and returns true at once, without waiting for that work, while cancelling
 * does nothing.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;

class StartConfirmCallback implements NormalDialog.NormalDialogCallback {
    final TransferStatusClickListener listener;

    StartConfirmCallback(TransferStatusClickListener transferStatusClickListener) {
        this.listener = transferStatusClickListener;
    }

    @Override
    public boolean canDismiss() {
        ExecutorManager.getLargePool().execute(new StartTaskRunnable(this));
        return true;
    }

    @Override
    public void onCancelled() {
    }
}
