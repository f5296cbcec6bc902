/*
 * Forwards a click to the owning ConnectDeviceDelegate's listener as callback code 1.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ConnectDeviceDelegate owner;

    BackClickListener(ConnectDeviceDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onCallback(1);
    }
}
