/*
 * Timer tick that counts link attempts on the home activity. Once the count reaches the retry
 * limit, it stops the timer, posts a TaskMessage with type 4104 on the default EventBus and
 * schedules the return to the no-link screen.
 */
package com.pelnemex.phone.transfer.ui.activity;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import com.pelnemex.transfer.function.connect.TaskMessage;

class ConnectTimeoutTask extends TimerTask {
    final HomeActivity activity;

    ConnectTimeoutTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        // The counter lives on the activity, so it persists across ticks; with a limit of 10, the
        // tenth tick enters the branch.
        this.activity.linkTimerCount++;
        // Give up after ten ticks and report the timeout
        if (this.activity.linkTimerCount >= this.activity.retryLimit) {
            this.activity.stopLinkTimer();
            TaskMessage taskMessage = new TaskMessage();
            taskMessage.type = 4104;
            EventBus.getDefault().post(taskMessage);
            // A TimerTask runs on the timer's thread, so the UI changes are posted to the main
            // handler and run 50 ms after the message is posted.
            this.activity.mainHandler.postDelayed(new TimeoutRetryRunnable(this), 50L);
        }
    }
}
