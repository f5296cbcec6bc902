/*
 * Handles a click on the authorization dialog's accept button by setting connected to true and
 * count to 1 on the shared ConnectionState, then dismissing the dialog.
 */
package com.pelnemex.phone.transfer.ui.dialog;

import android.view.View;

import com.pelnemex.transfer.function.connect.ConnectionState;

class AcceptClickListener implements View.OnClickListener {
    private final AuthorizationDialog dialog;
    private final ConnectionState request;

    AcceptClickListener(AuthorizationDialog dialog, ConnectionState request) {
        this.dialog = dialog;
        this.request = request;
    }

    @Override
    public void onClick(View view) {
        request.connected = true;
        // The refuse handler writes 2 into the same field, so count records which button answered.
        request.count =1;
        dialog.dismiss();

    }
}
