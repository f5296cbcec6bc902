/*
 * Runnable created with the enclosing ScanQRCodeLinkActivity$1$2 timer task, which it keeps so
 * that run can reach that task.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class ScanQRCodeLinkActivity$1$2$1 implements Runnable {

    final ScanQRCodeLinkActivity$1$2 activity;

    static {
        fixHelper.fixfunc(new int[]{879, 1});
    }

    ScanQRCodeLinkActivity$1$2$1(ScanQRCodeLinkActivity$1$2 activity) {
        this.activity = activity;
    }

    @Override
    public native void run();
}
