/*
 * Dispatcher listener for the home screen. Every event first stops the link timer, and each of the
 * four named events triggers scheduleRefresh.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.airmore.state.EventDispatcher;

class HomeMessageListener implements EventDispatcher.Listener<Object> {
    final HomeActivity activity;

    HomeMessageListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // com.pelnemex.airmore.state.EventDispatcher.Listener
    public void onEvent(String str, Object obj) {
        // This runs for any event name, known or not, so even an unknown event cancels the pending
        // link timer.
        this.activity.stopLinkTimer();
        // All four branches do the same thing, and an unknown name gets no refresh; the early
        // return after AUTH_ACCEPT changes nothing.
        if ("AUTH_ACCEPT".equals(str)) {
            this.activity.scheduleRefresh();
            return;
        }
        if ("WIFI_CHANGE".equals(str)) {
            this.activity.scheduleRefresh();
        } else if ("SERVER_STARTED".equals(str)) {
            this.activity.scheduleRefresh();
        } else if ("HOTSPOT_STARTED".equals(str)) {
            this.activity.scheduleRefresh();
        }
    }
}
