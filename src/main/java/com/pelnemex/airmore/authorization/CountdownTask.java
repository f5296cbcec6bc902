/*
 * Counts down once per second on its own thread. While no result has been reported and more than
 * one second remains, it asks DialogHandler to redraw the refuse label and then decrements
 * countdown. From 30 this gives 29 ticks, with labels for 30 down to 2; the loop then ends at 1
 * and, if no user result came in, reports timeout result 5 to the listener from this thread.
 */
package com.pelnemex.airmore.authorization;

class CountdownTask implements Runnable {
    final AuthorizationDialog dialog;

    CountdownTask(AuthorizationDialog authorizationDialog) {
        this.dialog = authorizationDialog;
    }

    @Override
    public void run() {
        while (true) {
            if (dialog.finished) {
                break;
            }
            if (dialog.countdown <= 1) {
                break;
            }
            dialog.countdownHandler.sendEmptyMessage(3);
            dialog.countdown--;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        if (!dialog.finished) {
            if (dialog.listener != null) {
                // 倒计时结束（结果 5）
                dialog.listener.onResult(5, dialog.ipAddress);
            }
        }
    }
}
