/*
 * Background work that passes the task at the listener's position to QueueManager.restartTask,
 * then sends message 1 so the adapter redraws.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import com.pelnemex.transfer.function.download.QueueManager;

class RemoveTaskRunnable implements Runnable {
    final TransferItemClickListener listener;

    RemoveTaskRunnable(TransferItemClickListener transferItemClickListener) {
        this.listener = transferItemClickListener;
    }

    @Override
    public void run() {
        QueueManager.getInstance().restartTask(this.listener.adapter.getTask(this.listener.position));
        this.listener.adapter.handler.sendEmptyMessage(1);
    }
}
