/*
 * Background work run after the stop dialog from TransferItemClickListener is confirmed. It pauses
 * the task at the listener's position and queues its removal from TransferInfoManager on the
 * adapter's handler. It then posts a StatusEvent and asks for a redraw.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.connect.StatusEvent;
import com.pelnemex.transfer.function.download.TransferInfoManager;

import org.greenrobot.eventbus.EventBus;

class PauseTaskRunnable implements Runnable {
    final StopConfirmCallback callback;

    PauseTaskRunnable(StopConfirmCallback stopConfirmCallback) {
        this.callback = stopConfirmCallback;
    }

    @Override
    public void run() {
        this.callback.listener.adapter.getTask(this.callback.listener.position).doPause();
        // The list the adapter shows changes on its own (main) thread, just before it is redrawn.
        final TaskInfo task = this.callback.listener.adapter.getTask(this.callback.listener.position);
        this.callback.listener.adapter.handler.post(() -> TransferInfoManager.getInstance().removeTask(task));
        EventBus.getDefault().post(new StatusEvent());
        // Message 1 makes RefreshHandler call notifyDataSetChanged; because it goes to the same
        // handler after the removal post, the redraw runs after the removal.
        this.callback.listener.adapter.handler.sendEmptyMessage(1);
    }
}
