/*
 * Each Timer tick counts down an authorization dialog; at zero it marks the request answered,
 * dismisses the dialog and cancels the timer.
 */
package com.pelnemex.phone.transfer.ui.dialog;

import com.pelnemex.transfer.function.connect.ConnectionState;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final AuthorizationDialog dialog;
    private final ConnectionState request;
    private final Timer timer;

    CountdownTask(final AuthorizationDialog dialog, final ConnectionState request, final Timer timer) {
        this.dialog = dialog;
        this.request = request;
        this.timer = timer;
    }

    @Override
    public void run() {
        // a tap on accept or refuse has answered: the countdown ends and leaves that answer
        if (request.connected) { timer.cancel(); return; }
        dialog.countdown--;
        // Starting from 1, the decrement gives 0 and this branch closes the dialog; the <= also
        // catches a value already below zero.
        if (dialog.countdown<=0){
            request.connected = true;
            request.count = 2;
            dialog.dismiss();
            timer.cancel();
        }
        Runnable updateRunnable = new CountdownTextUpdater(this);
        // Posted on every tick that reaches here, the final one included, through the dialog's
        // handler.
        dialog.handler.postDelayed(updateRunnable,50);
    }
}
