/*
 * Finishes the dialog host when run; finishWithDelay posts it 300 ms after the result.
 */
package com.pelnemex.airmore.activity;

class FinishRunnable implements Runnable {
    final AuthDialogHostActivity host;

    FinishRunnable(AuthDialogHostActivity authDialogHostActivity) {
        this.host = authDialogHostActivity;
    }

    @Override
    public void run() {
        host.finish();
    }
}
