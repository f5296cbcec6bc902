/*
 * Routes clicks on the AirMore link screen by view id: disconnect, back, scan QR code and toggling
 * the other-options layout. Any other id is ignored.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.LinkAirMoreDelegate;
import com.pelnemex.transfer.function.connect.TaskMessage;

class LinkAirMoreClickListener implements Callback<View> {
    final LinkAirMoreActivity activity;

    LinkAirMoreClickListener(LinkAirMoreActivity linkAirMoreActivity) {
        this.activity = linkAirMoreActivity;
    }

    @Override // com.pelnemex.mvpframe.callback.Callback
    public void onCallback(View view) {
        switch (view.getId()) {
            case R.id.disconnect_tv:
                // Cleanup runs on the small pool while the unlinked view is shown at once. A
                // TaskMessage with type 4101 is then posted on the activity's event bus, so the UI
                // never waits for the cleanup.
                ExecutorManager.getSmallPool().execute(new LinkCleanupRunnable(this));
                ((LinkAirMoreDelegate) this.activity.viewDelegate).showUnlinkedState();
                TaskMessage taskMessage = new TaskMessage();
                taskMessage.type = 4101;
                this.activity.eventBus.post(taskMessage);
                return;
            case R.id.iv_back:
                this.activity.closeWithAnimation();
                return;
            case R.id.scan_qrcode_tv:
                Intent intent = new Intent(this.activity, ScanQRCodeForAirmoreActivity.class);
                // Because of startActivityForResult, the scan result returns to this activity's
                // onActivityResult, matched by request code 39321.
                this.activity.startActivityForResult(intent, 39321);
                return;
            case R.id.show_other_idea_layout:
                ((LinkAirMoreDelegate) this.activity.viewDelegate).toggleOtherLayout();
                return;
            default:
                return;
        }
    }
}
