/*
 * Runnable that asks HotspotManager to open the hotspot with the fragment's activity and reports
 * the result through a HotspotWifiCallback.
 */
package com.pelnemex.phone.transfer.ui.scan;

import com.pelnemex.transfer.function.hotspot.server.HotspotManager;

class HotspotStarter implements Runnable {
    final HotspotFragment fragment;

    HotspotStarter(HotspotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        HotspotManager.getInstance().openHotspot(fragment.getActivity(), new HotspotWifiCallback(this));
    }
}
