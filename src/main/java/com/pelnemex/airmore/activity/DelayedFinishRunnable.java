/*
 * Closes the connect screen when run; finishIfConnected posts it with a 500 ms delay.
 */
package com.pelnemex.airmore.activity;

class DelayedFinishRunnable implements Runnable {
    final ConnectWebActivity host;

    DelayedFinishRunnable(ConnectWebActivity connectWebActivity) {
        host = connectWebActivity;
    }

    @Override
    public void run() {
        host.closeActivity();
    }
}
