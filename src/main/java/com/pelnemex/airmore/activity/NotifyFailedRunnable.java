/*
 * Broadcasts "cmd-GetMP-Resp:-1" through ScreenSocketServlet, the reply used when the device
 * offers no screen-capture consent screen.
 */
package com.pelnemex.airmore.activity;

import com.pelnemex.airmore.iJetty.server2.ScreenSocketServlet;

class NotifyFailedRunnable implements Runnable {
    final MPHostActivity host;

    NotifyFailedRunnable(MPHostActivity mPHostActivity) {
        this.host = mPHostActivity;
    }

    @Override
    public void run() {
        ScreenSocketServlet.broadcastText("cmd-GetMP-Resp:-1");
    }
}
