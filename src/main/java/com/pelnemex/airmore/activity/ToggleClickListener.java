/*
 * Flips the connect screen's other-mode panel between visible and gone on each tap; a panel in any
 * other state, including invisible, becomes visible.
 */
package com.pelnemex.airmore.activity;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final ConnectWebActivity host;

    ToggleClickListener(ConnectWebActivity connectWebActivity) {
        this.host = connectWebActivity;
    }

    @Override
    public void onClick(View v) {
        if (host.viewDelegate.llOtherMode.getVisibility() == View.VISIBLE) {
            host.viewDelegate.llOtherMode.setVisibility(View.GONE);
        } else {
            host.viewDelegate.llOtherMode.setVisibility(View.VISIBLE);
        }
    }
}
