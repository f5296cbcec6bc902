package com.pelnemex.airmore.activity;

import android.content.Intent;
import android.view.View;

import com.pelnemex.phone.transfer.ui.activity.ScanQRCodeForAirmoreActivity;

/**
 * Opens the QR scanner; the result code 0x9999 is handled in onActivityResult through
 * QrCodeHandler.
 */
class ScanClickListener implements View.OnClickListener {
    final ConnectWebActivity host;

    ScanClickListener(ConnectWebActivity connectWebActivity) {
        this.host = connectWebActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.hostActivity, ScanQRCodeForAirmoreActivity.class);
        host.startActivityForResult(intent, 0x9999);
    }
}
