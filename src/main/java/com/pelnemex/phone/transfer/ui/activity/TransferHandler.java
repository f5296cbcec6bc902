/*
 * Refreshes the transfer list on the given looper. For message 16 carrying a StatusEvent of type
 * 4099, 4100 or 4101, it calls notifyDataSetChanged on the activity's adapter. Other messages and
 * event types are dropped.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnemex.transfer.function.connect.StatusEvent;

class TransferHandler extends Handler {

    final TransferActivity activity;

    TransferHandler(TransferActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                if (msg.obj != null && msg.obj instanceof StatusEvent) {
                    StatusEvent event = (StatusEvent) msg.obj;
                    switch (event.type) {
                        case 4099:
                        case 4100:
                        case 4101:
                            // transferAdapter is not null-checked here, so it must exist before
                            // such a message arrives.
                            activity.transferAdapter.notifyDataSetChanged();
                            break;
                    }
                }
                break;
        }
    }
}
