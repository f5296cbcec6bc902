/*
 * Forwards a back-button click to the owning ScanQrCodeDelegate's listener as callback code 1.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

class ScanQrBackClickListener implements View.OnClickListener {
    final ScanQrCodeDelegate owner;

    ScanQrBackClickListener(ScanQrCodeDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onCallback(1);
    }
}
