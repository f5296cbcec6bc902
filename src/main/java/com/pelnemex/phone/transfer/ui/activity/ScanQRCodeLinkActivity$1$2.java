/*
 * TimerTask that keeps the enclosing ScanQRCodeLinkActivity$1 instance; a java.util.Timer calls
 * its run method on the timer's background thread.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

import java.util.TimerTask;

class ScanQRCodeLinkActivity$1$2 extends TimerTask {

    final ScanQRCodeLinkActivity$1 activity;

    static {
        fixHelper.fixfunc(new int[]{11767, 1});
    }

    ScanQRCodeLinkActivity$1$2(ScanQRCodeLinkActivity$1 activity) {
        this.activity = activity;
    }

    @Override
    public native void run();
}
