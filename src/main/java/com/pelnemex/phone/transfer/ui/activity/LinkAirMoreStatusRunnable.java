/*
 * Sets the link screen to its linked or unlinked look by reading the dispatcher's paused flag when
 * run, logging the flag first.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.util.Log;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.phone.transfer.ui.delegate.LinkAirMoreDelegate;

class LinkAirMoreStatusRunnable implements Runnable {
    final LinkAirMoreActivity activity;

    LinkAirMoreStatusRunnable(LinkAirMoreActivity linkAirMoreActivity) {
        this.activity = linkAirMoreActivity;
    }

    @Override
    public void run() {
        Log.d("LinkAirMoreActivity", "EventDispatcher.getInstance().isPaused():" + EventDispatcher.getInstance().isPaused());
        // A paused dispatcher counts as linked here, the same reading the home screen's checker
        // uses; any other state shows the unlinked view.
        if (EventDispatcher.getInstance().isPaused()) {
            ((LinkAirMoreDelegate) this.activity.viewDelegate).showLinkedState();
        } else {
            ((LinkAirMoreDelegate) this.activity.viewDelegate).showUnlinkedState();
        }
    }
}
