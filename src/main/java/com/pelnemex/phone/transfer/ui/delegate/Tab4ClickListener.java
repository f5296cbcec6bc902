/*
 * Reports tab 4 to the listener and records it as current, skipping repeats. Unlike tabs 2 and 3,
 * it changes no view's selected state.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

class Tab4ClickListener implements View.OnClickListener {
    final ConnectDeviceDelegate delegate;

    Tab4ClickListener(ConnectDeviceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (delegate.selectedIndex != 4 && delegate.listener != null) {
            delegate.listener.onCallback(4);
            delegate.selectedIndex = 4;
        }
    }
}
