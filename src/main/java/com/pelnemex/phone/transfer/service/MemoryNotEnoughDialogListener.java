/*
 * MemoryNotEnoughDialogTask hands this callback to its NormalDialog; cancelling does nothing and
 * canDismiss always returns true.
 */
package com.pelnemex.phone.transfer.service;

import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;

class MemoryNotEnoughDialogListener implements NormalDialog.NormalDialogCallback {
    final MemoryNotEnoughDialogTask task;

    MemoryNotEnoughDialogListener(MemoryNotEnoughDialogTask task) {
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
