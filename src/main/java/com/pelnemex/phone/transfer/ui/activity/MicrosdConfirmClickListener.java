/*
 * Confirm button of the external SD dialog. It dismisses the dialog, then asks for a document tree
 * on Lollipop or later; on older versions it just closes the activity.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.View;

import com.pelnemex.phone.transfer.ui.dialog.ExtSdDialog;

class MicrosdConfirmClickListener implements View.OnClickListener {
    final ExtSdDialog dialog;
    final MicrosdHostActivity activity;

    MicrosdConfirmClickListener(MicrosdHostActivity microsdHostActivity, ExtSdDialog extSdDialog) {
        this.activity = microsdHostActivity;
        this.dialog = extSdDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
        // Below Lollipop no tree picker is started, and the activity closes without touching
        // authState.
        if (MicrosdHostActivity.isLollipopOrLater()) {
            this.activity.openDocumentTree();
        } else {
            this.activity.closeActivity();
        }
    }
}
