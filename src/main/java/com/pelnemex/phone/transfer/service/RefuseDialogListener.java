/*
 * RefuseToastTask hands this callback to its connect-fail NormalDialog; cancelling does nothing
 * and canDismiss always returns true.
 */
package com.pelnemex.phone.transfer.service;

import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;

class RefuseDialogListener implements NormalDialog.NormalDialogCallback {
    final RefuseToastTask task;

    RefuseDialogListener(RefuseToastTask task) {
        this.task = task;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public boolean canDismiss() {
        return true;
    }
}
