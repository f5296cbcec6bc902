/*
 * Runs list redraws on the looper passed in: message 1 calls the adapter's notifyDataSetChanged,
 * and every other message is ignored.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RefreshHandler extends Handler {
    final TransferAdapter adapter;

    RefreshHandler(TransferAdapter transferAdapter, Looper looper) {
        super(looper);
        this.adapter = transferAdapter;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
