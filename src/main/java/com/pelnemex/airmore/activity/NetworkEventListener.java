/*
 * Reacts to four dispatcher keys, AUTH_ACCEPT, WIFI_CHANGE, SERVER_STARTED and HOTSPOT_STARTED,
 * each by asking the connect screen to finish if the dispatcher reports paused. Any other key, and
 * the data payload, are ignored.
 */
package com.pelnemex.airmore.activity;

import com.pelnemex.airmore.state.EventDispatcher;

class NetworkEventListener implements EventDispatcher.Listener<Object> {
    final ConnectWebActivity host;

    NetworkEventListener(ConnectWebActivity connectWebActivity) {
        this.host = connectWebActivity;
    }

    @Override
    public void onEvent(String key, Object data) {
        if ("AUTH_ACCEPT".equals(key)) {
            host.finishIfConnected();
        } else if ("WIFI_CHANGE".equals(key)) {
            host.finishIfConnected();
        } else if ("SERVER_STARTED".equals(key)) {
            host.finishIfConnected();
        } else if ("HOTSPOT_STARTED".equals(key)) {
            host.finishIfConnected();
        }
    }
}
