/*
 * The timeout task posts this to the main handler; it ends loading, then switches the home screen
 * to no-link.
 */
package com.pelnemex.phone.transfer.ui.activity;

class TimeoutRetryRunnable implements Runnable {
    final ConnectTimeoutTask task;

    TimeoutRetryRunnable(ConnectTimeoutTask connectTimeoutTask) {
        this.task = connectTimeoutTask;
    }

    @Override
    public void run() {
        this.task.activity.stopLoading();
        this.task.activity.changeToNoLink();
    }
}
