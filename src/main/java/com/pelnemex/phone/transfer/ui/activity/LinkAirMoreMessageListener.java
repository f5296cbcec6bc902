package com.pelnemex.phone.transfer.ui.activity;

import android.util.Log;

import com.pelnemex.airmore.state.EventDispatcher;

class LinkAirMoreMessageListener implements EventDispatcher.Listener<Object> {
    final LinkAirMoreActivity activity;

    LinkAirMoreMessageListener(LinkAirMoreActivity linkAirMoreActivity) {
        this.activity = linkAirMoreActivity;
    }

    @Override // com.pelnemex.airmore.state.EventDispatcher.Listener
    public void onEvent(String str, Object obj) {
        Log.d("LinkAirMoreActivity", "msgName:" + str);
        // Each known event posts an update, and SERVER_STARTED also refreshes the connection info
        // (posted too: the server dispatches it from its own thread). Unknown names are only logged.
        if ("AUTH_ACCEPT".equals(str)) {
            this.activity.postUpdate();
            return;
        }
        if ("WIFI_CHANGE".equals(str)) {
            this.activity.postUpdate();
            return;
        }
        if ("SERVER_STARTED".equals(str)) {
            this.activity.postUpdate();
            this.activity.handler.post(this.activity::refreshConnectInfo);
        } else if ("HOTSPOT_STARTED".equals(str)) {
            this.activity.postUpdate();
        }
    }
}
