/*
 * Callback for the confirm-only dialog that UpdateListener.onNoUpdate shows: cancelling does
 * nothing, and dismissal is always allowed.
 */
package com.pelnemex.phone.transfer.support;

import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;

class KnowDialogListener implements NormalDialog.NormalDialogCallback {

    final UpdateListener o;

    KnowDialogListener(UpdateListener o1){
        this.o=o1;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public boolean canDismiss() {
        return true;
    }
}
