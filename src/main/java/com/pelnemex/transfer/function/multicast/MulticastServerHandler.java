/*
 * Handles MulticastServer's messages on the main looper. Code 0x01 with a non-empty String in obj
 * shows a short Toast using the server's context. Every other code, 0x02 included, falls to the
 * default branch and does nothing.
 */
package com.pelnemex.transfer.function.multicast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

class MulticastServerHandler extends Handler {
    final MulticastServer mMulticastServer;

    MulticastServerHandler(MulticastServer multicastServer, Looper mainLooper) {
        super(mainLooper);
        this.mMulticastServer = multicastServer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x01:
                if (msg.obj != null) {
                    String toastText = (String) msg.obj;
                    if (!TextUtils.isEmpty(toastText)) {
                        Toast.makeText(mMulticastServer.context, toastText, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
