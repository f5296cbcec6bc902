/*
 * Broadcasts "cmd-GetMP-Resp:0" through ScreenSocketServlet, the reply used when screen capture
 * was denied or failed to start.
 */
package com.pelnemex.airmore.activity;

import com.pelnemex.airmore.iJetty.server2.ScreenSocketServlet;

class NotifyDeniedRunnable implements Runnable {
    final MPHostActivity host;

    NotifyDeniedRunnable(MPHostActivity mPHostActivity) {
        this.host = mPHostActivity;
    }

    @Override
    public void run() {
        ScreenSocketServlet.broadcastText("cmd-GetMP-Resp:0");
    }
}
