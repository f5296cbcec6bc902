/*
 * Timer task that adds 4 to the fragment's progress on each run and posts it as message 3 while it
 * is under 100; the 24th run posts 96, and later runs post nothing.
 */
package com.pelnemex.phone.transfer.ui.scan;

import android.os.Message;

import java.util.TimerTask;

class HotspotProgressTask extends TimerTask {
    final HotspotFragment fragment;

    HotspotProgressTask(HotspotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progress += 4;
        if (fragment.progress < 100) {
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = fragment.progress;
            fragment.handler.sendMessage(msg);
        }
    }
}
