/*
 * Sends the owner's current rotation to screen sockets once, as a text command, from its own
 * thread.
 */
package com.pelnemex.airmore.screen;

import com.pelnemex.airmore.iJetty.server2.ScreenSocketServlet;

/**
 * 在后台线程广播一次当前的旋转方向。
 */
class RotationLogTask implements Runnable {
    final ScreenReader owner;

    RotationLogTask(ScreenReader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ScreenSocketServlet.broadcastText("cmd-Rotation-Resp:" + owner.rotation);
    }
}
