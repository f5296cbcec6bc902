/*
 * Runnable that carries a text string together with the enclosing ScanQRCodeLinkActivity$2
 * instance, both fixed at construction, for use when run executes.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class ScanQRCodeLinkActivity$2$1 implements Runnable {

    final ScanQRCodeLinkActivity$2 activity;
    final String text;

    static {
        fixHelper.fixfunc(new int[]{8089, 1});
    }

    ScanQRCodeLinkActivity$2$1(ScanQRCodeLinkActivity$2 activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public native void run();
}
