/*
 * Background work run when the dialog from TransferStatusClickListener is confirmed. It sets the
 * task at the listener's position to status 32 and reports it through
 * ConnectedDeviceManager.sendTaskProgress. It then queues the task's removal from
 * TransferInfoManager on the adapter's handler, posts a StatusEvent and asks for a redraw.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.connect.StatusEvent;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.download.TransferInfoManager;

import org.greenrobot.eventbus.EventBus;

class StartTaskRunnable implements Runnable {
    final StartConfirmCallback callback;

    StartTaskRunnable(StartConfirmCallback startConfirmCallback) {
        this.callback = startConfirmCallback;
    }

    @Override
    public void run() {
        this.callback.listener.adapter.getTask(this.callback.listener.position).setDownStatue(32);
        ConnectedDeviceManager.getInstance().sendTaskProgress(this.callback.listener.adapter.getTask(this.callback.listener.position));
        // The list the adapter shows changes on its own (main) thread, just before it is redrawn.
        final TaskInfo task = this.callback.listener.adapter.getTask(this.callback.listener.position);
        this.callback.listener.adapter.handler.post(() -> TransferInfoManager.getInstance().removeTask(task));
        EventBus.getDefault().post(new StatusEvent());
        // Message 1 goes to the same handler after the removal post, so notifyDataSetChanged runs
        // once the list has changed.
        this.callback.listener.adapter.handler.sendEmptyMessage(1);
    }
}
