/*
 * Refreshes TouchImageActivity's share view when any of four connection-related event types
 * arrives. Other types, and the payload, are ignored.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.pelnemex.airmore.state.EventDispatcher;

class ServerEventListener implements EventDispatcher.Listener<Object> {
    private final TouchImageActivity activity;

    ServerEventListener(TouchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String type, Object obj) {
        // The constant is written first, so a null type simply matches nothing.
        if ("AUTH_ACCEPT".equals(type)) {
            activity.updateShareView();
        } else if ("WIFI_CHANGE".equals(type)) {
            activity.updateShareView();
        } else if ("SERVER_STARTED".equals(type)) {
            activity.updateShareView();
        } else if ("HOTSPOT_STARTED".equals(type)) {
            activity.updateShareView();
        }
    }
}
