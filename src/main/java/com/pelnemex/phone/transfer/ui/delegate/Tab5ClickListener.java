/*
 * Reports 5 to the listener on every click. It neither checks nor updates selectedIndex, so each
 * repeated click notifies again.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

class Tab5ClickListener implements View.OnClickListener {
    final ConnectDeviceDelegate delegate;

    Tab5ClickListener(ConnectDeviceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (delegate.listener != null) {
            delegate.listener.onCallback(5);
        }
    }
}
