/*
 * Background work that calls doRestart on the task at the listener's position, then sends message
 * 1 so the adapter redraws.
 */
package com.pelnemex.phone.transfer.ui.adapter;

class RestartTaskRunnable implements Runnable {
    final TransferItemClickListener listener;

    RestartTaskRunnable(TransferItemClickListener transferItemClickListener) {
        this.listener = transferItemClickListener;
    }

    @Override
    public void run() {
        this.listener.adapter.getTask(this.listener.position).doRestart();
        this.listener.adapter.handler.sendEmptyMessage(1);
    }
}
