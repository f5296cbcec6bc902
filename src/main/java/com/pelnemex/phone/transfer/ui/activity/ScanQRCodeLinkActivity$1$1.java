/*
 * Runnable that keeps the enclosing ScanQRCodeLinkActivity$1 instance so that run can act through
 * that outer object.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class ScanQRCodeLinkActivity$1$1 implements Runnable {

    final ScanQRCodeLinkActivity$1 activity;

    static {
        fixHelper.fixfunc(new int[]{11813, 1});
    }

    ScanQRCodeLinkActivity$1$1(ScanQRCodeLinkActivity$1 activity) {
        this.activity = activity;
    }

    @Override
    public native void run();
}
