/*
 * Forwards a tap on the refuse button to AuthorizationDialog.refuse, which reports result 3.
 */
package com.pelnemex.airmore.authorization;

import android.view.View;

class RefuseClickListener implements View.OnClickListener {
    final AuthorizationDialog dialog;

    RefuseClickListener(AuthorizationDialog authorizationDialog) {
        this.dialog = authorizationDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.refuse();
    }
}
