/*
 * Opens a hotspot through HotspotManager, using the no-network activity as context and reporting
 * results to a NoNetHotspotCallback. NoNetClickListener starts it on its own thread.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.transfer.function.hotspot.server.HotspotManager;

class HotspotCreateRunnable implements Runnable {
    final NoNetClickListener listener;

    HotspotCreateRunnable(NoNetClickListener noNetClickListener) {
        this.listener = noNetClickListener;
    }

    @Override
    public void run() {
        HotspotManager.getInstance().openHotspot(this.listener.activity, new NoNetHotspotCallback(this));
    }
}
