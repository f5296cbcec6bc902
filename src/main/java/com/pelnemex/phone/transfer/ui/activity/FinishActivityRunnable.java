/*
 * Finishes the given ConnectDeviceActivity when run, so closing that screen can be handed off as a
 * task.
 */
package com.pelnemex.phone.transfer.ui.activity;

class FinishActivityRunnable implements Runnable {

    final ConnectDeviceActivity activity;

    FinishActivityRunnable(ConnectDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
