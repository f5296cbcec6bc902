package com.pelnemex.phone.transfer.ui.activity;

import android.util.Log;

import com.pelnemex.airmore.state.WebStatusManager;
import com.pelnemex.phone.transfer.ui.delegate.LinkAirMoreDelegate;

class LinkAirMoreStatusRunnable implements Runnable {
    final LinkAirMoreActivity activity;

    LinkAirMoreStatusRunnable(LinkAirMoreActivity linkAirMoreActivity) {
        this.activity = linkAirMoreActivity;
    }

    @Override
    public void run() {
        Log.d("LinkAirMoreActivity", "WebStatusManager.getInstance().isPhoneConnected():" + WebStatusManager.getInstance().isPhoneConnected());
        // Reads the web connection state again and shows the matching linked or unlinked view; run
        // where delegate views may change.
        if (WebStatusManager.getInstance().isPhoneConnected()) {
            ((LinkAirMoreDelegate) this.activity.delegate).showLinkedState();
        } else {
            ((LinkAirMoreDelegate) this.activity.delegate).showUnlinkedState();
        }
    }
}
