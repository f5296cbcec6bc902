package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;

import com.pelnemex.mvpframe.callback.DataCallback;
import com.pelnemex.phone.transfer.ui.delegate.ConnectDeviceDelegate;

class ConnectDeviceActionListener implements DataCallback<Integer> {
    final ConnectDeviceActivity activity;

    ConnectDeviceActionListener(ConnectDeviceActivity connectDeviceActivity) {
        this.activity = connectDeviceActivity;
    }

    @Override // com.pelnemex.mvpframe.callback.DataCallback
    public void onCallback(Integer num) {
        // Code 1 closes, codes 2 to 4 swap the fragment in the delegate's container, and 5 opens
        // the no-network screen. Other codes are ignored.
        switch (num.intValue()) {
            case 1:
                this.activity.finishWithAnimation();
                return;
            case 2:
                this.activity.fragmentManager.a().a(((ConnectDeviceDelegate) this.activity.delegate).getFragmentId(), ((ConnectDeviceDelegate) this.activity.delegate).getQrCodeManager()).b();
                return;
            case 3:
                this.activity.fragmentManager.a().a(((ConnectDeviceDelegate) this.activity.delegate).getFragmentId(), ((ConnectDeviceDelegate) this.activity.delegate).getScannerHelper()).b();
                return;
            case 4:
                this.activity.fragmentManager.a().a(((ConnectDeviceDelegate) this.activity.delegate).getFragmentId(), ((ConnectDeviceDelegate) this.activity.delegate).getConnectionManager()).b();
                return;
            case 5:
                Intent intent = new Intent(this.activity, NoNetConnectActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
                // Both animation resources are 0, so switching to the no-network screen shows no
                // transition.
                this.activity.overridePendingTransition(0, 0);
                return;
            default:
                return;
        }
    }
}
