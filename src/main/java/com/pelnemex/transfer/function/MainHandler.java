/*
 * Android Handler on the looper passed in, which TransferApp gives as the main looper; it shows a
 * short toast of msg.obj's text for what code 1 and ignores all other codes.
 */
package com.pelnemex.transfer.function;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class MainHandler extends Handler {

    final TransferApp app;

    MainHandler(TransferApp transferApp, Looper looper) {
        super(looper);
        app = transferApp;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // Uses the static application context, so TransferApp.init must have run before
                // any toast message arrives.
                Toast.makeText(TransferApp.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }
}
