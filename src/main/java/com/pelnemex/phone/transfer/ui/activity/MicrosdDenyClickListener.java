/*
 * Deny button of the external SD dialog: it dismisses the dialog, records the refusal as NO in the
 * static authState and closes the activity.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.View;

import com.pelnemex.phone.transfer.ui.dialog.ExtSdDialog;

class MicrosdDenyClickListener implements View.OnClickListener {
    final MicrosdHostActivity activity;
    final ExtSdDialog dialog;

    MicrosdDenyClickListener(MicrosdHostActivity microsdHostActivity, ExtSdDialog extSdDialog) {
        this.activity = microsdHostActivity;
        this.dialog = extSdDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
        // authState is static, so the NO value outlives this activity instance and can still be
        // read after it closes.
        MicrosdHostActivity.authState = MicrosdHostActivity.PermissionState.NO;
        this.activity.closeActivity();
    }
}
