/*
 * Forwards a tap on the accept button to AuthorizationDialog.accept, which reports result 1.
 */
package com.pelnemex.airmore.authorization;

import android.view.View;

class AcceptClickListener implements View.OnClickListener {
    final AuthorizationDialog dialog;

    AcceptClickListener(AuthorizationDialog authorizationDialog) {
        this.dialog = authorizationDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.accept();
    }
}
