/*
 * Dialog callback for the file-not-found notice opened by TransferItemClickCallback. Cancelling
 * does nothing, and canDismiss always returns true, so the dialog is allowed to close.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;

class ConfirmDialogCallback implements NormalDialog.NormalDialogCallback {

    final TransferItemClickCallback parent;

    ConfirmDialogCallback(TransferItemClickCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public boolean canDismiss() {
        return true;
    }

}
