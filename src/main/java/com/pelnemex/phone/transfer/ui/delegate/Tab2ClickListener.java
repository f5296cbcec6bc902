/*
 * Switches the connect-device screen to tab 2. It marks the clicked view selected, deselects the
 * scan-code view, notifies the listener and records index 2. Repeat clicks are ignored.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

class Tab2ClickListener implements View.OnClickListener {
    final ConnectDeviceDelegate delegate;

    Tab2ClickListener(ConnectDeviceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (delegate.selectedIndex != 2 && delegate.listener != null) {
            v.setSelected(true);
            delegate.scanCodeView.setSelected(false);
            delegate.listener.onCallback(2);
            delegate.selectedIndex = 2;
        }
    }
}
