/*
 * TimeoutDialogTask hands this callback to its NormalDialog; cancelling does nothing and
 * canDismiss always returns true.
 */
package com.pelnemex.phone.transfer.service;

import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;

class TimeoutDialogListener implements NormalDialog.NormalDialogCallback {
    final TimeoutDialogTask task;

    TimeoutDialogListener(TimeoutDialogTask task) {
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
