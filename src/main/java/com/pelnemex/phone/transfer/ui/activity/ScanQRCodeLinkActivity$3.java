/*
 * Runnable bound to a ScanQRCodeLinkActivity instance so that, once it is posted or executed, run
 * can act on that activity.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class ScanQRCodeLinkActivity$3 implements Runnable {

    final ScanQRCodeLinkActivity activity;

    static {
        fixHelper.fixfunc(new int[]{4978, 1});
    }

    ScanQRCodeLinkActivity$3(ScanQRCodeLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void run();
}
