/*
 * Closes the connect screen through ConnectWebActivity.closeActivity when the back view is tapped.
 */
package com.pelnemex.airmore.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ConnectWebActivity host;

    BackClickListener(ConnectWebActivity connectWebActivity) {
        this.host = connectWebActivity;
    }

    @Override
    public void onClick(View v) {
        host.closeActivity();
    }
}
