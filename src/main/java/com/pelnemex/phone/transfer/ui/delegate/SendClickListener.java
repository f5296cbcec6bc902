/*
 * On a click, starts a transfer of the items the owning HomeDelegate collects, and calls
 * cancelSendFile only when at least one connected device is counted after the transfer was
 * started.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

import com.pelnemex.phone.transfer.support.TransferItemManager;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;

class SendClickListener implements View.OnClickListener {
    final HomeDelegate owner;

    SendClickListener(HomeDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TransferItemManager.getInstance().startTransfer(this.owner.collectSelectedItems());
        boolean hasDevice = ConnectedDeviceManager.getInstance().getDeviceCount() > 0;
        if (hasDevice) {
            this.owner.cancelSendFile();
        }
    }
}
