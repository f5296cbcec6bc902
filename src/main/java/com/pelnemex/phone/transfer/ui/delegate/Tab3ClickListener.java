/*
 * Switches to tab 3. It marks the clicked view selected, deselects the scan-device view, notifies
 * the listener and records index 3. Repeat clicks are ignored.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

class Tab3ClickListener implements View.OnClickListener {
    final ConnectDeviceDelegate delegate;

    Tab3ClickListener(ConnectDeviceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (delegate.selectedIndex != 3 && delegate.listener != null) {
            v.setSelected(true);
            delegate.scanDeviceView.setSelected(false);
            delegate.listener.onCallback(3);
            delegate.selectedIndex = 3;
        }
    }
}
