package com.pelnemex.phone.transfer.ui.adapter;

import com.pelnemex.transfer.function.connect.StatusEvent;
import com.pelnemex.transfer.function.download.TransferInfoManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Pauses the tapped task, drops it from the transfer list and tells listeners the status changed.
 */
class PauseTaskRunnable implements Runnable {
    final StopConfirmCallback callback;

    PauseTaskRunnable(StopConfirmCallback stopConfirmCallback) {
        this.callback = stopConfirmCallback;
    }

    @Override
    public void run() {
        // The task is looked up again by position when this runs, so a list change in between can
        // hit another row.
        this.callback.listener.adapter.getTask(this.callback.listener.position).doPause();
        TransferInfoManager.getInstance().removeTask(this.callback.listener.adapter.getTask(this.callback.listener.position));
        EventBus.getDefault().post(new StatusEvent());
        // Message 1 makes RefreshHandler redraw the list on its looper.
        this.callback.listener.adapter.handler.sendEmptyMessage(1);
    }
}
