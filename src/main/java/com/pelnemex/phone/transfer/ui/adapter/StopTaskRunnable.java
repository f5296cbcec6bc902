/*
 * Background work that sets the task at the listener's position to status 4, sends it to
 * ConnectedDeviceManager.sendTaskProgress, and then sends message 1 so the adapter redraws.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import com.pelnemex.transfer.function.device.ConnectedDeviceManager;

class StopTaskRunnable implements Runnable {
    final TransferStatusClickListener listener;

    StopTaskRunnable(TransferStatusClickListener transferStatusClickListener) {
        this.listener = transferStatusClickListener;
    }

    @Override
    public void run() {
        this.listener.adapter.getTask(this.listener.position).setDownStatue(4);
        ConnectedDeviceManager.getInstance().sendTaskProgress(this.listener.adapter.getTask(this.listener.position));
        this.listener.adapter.handler.sendEmptyMessage(1);
    }
}
