/*
 * Maps integer action codes from the connect-device view to screen changes. Code 1 closes with an
 * animation, codes 2 to 4 swap the fragment shown in the delegate's container, and code 5 leaves
 * for the no-network screen. Any other code is ignored.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;

import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.ui.delegate.ConnectDeviceDelegate;

class ConnectDeviceActionListener implements Callback<Integer> {
    final ConnectDeviceActivity activity;

    ConnectDeviceActionListener(ConnectDeviceActivity connectDeviceActivity) {
        this.activity = connectDeviceActivity;
    }

    @Override // com.pelnemex.mvpframe.callback.Callback
    public void onCallback(Integer num) {
        switch (num.intValue()) {
            case 1:
                this.activity.finishWithAnimation();
                return;
            case 2:
                // Each fragment case replaces whatever sits in the container id taken from the
                // delegate, so only one of the three fragments is shown at a time. For example,
                // code 3 puts the scanner fragment in place of the QR code one.
                this.activity.fragmentManager.beginTransaction().replace(((ConnectDeviceDelegate) this.activity.viewDelegate).getFragmentId(), ((ConnectDeviceDelegate) this.activity.viewDelegate).getQrCodeManager()).commit();
                return;
            case 3:
                this.activity.fragmentManager.beginTransaction().replace(((ConnectDeviceDelegate) this.activity.viewDelegate).getFragmentId(), ((ConnectDeviceDelegate) this.activity.viewDelegate).getScannerHelper()).commit();
                return;
            case 4:
                this.activity.fragmentManager.beginTransaction().replace(((ConnectDeviceDelegate) this.activity.viewDelegate).getFragmentId(), ((ConnectDeviceDelegate) this.activity.viewDelegate).getConnectionManager()).commit();
                return;
            case 5:
                // The new activity starts before this one finishes, and
                // overridePendingTransition(0, 0) removes the exit animation so the swap shows no
                // transition.
                Intent intent = new Intent(this.activity, NoNetConnectActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
                this.activity.overridePendingTransition(0, 0);
                return;
            default:
                return;
        }
    }
}
