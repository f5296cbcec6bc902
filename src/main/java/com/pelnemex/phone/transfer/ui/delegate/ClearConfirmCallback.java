package com.pelnemex.phone.transfer.ui.delegate;

import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.transfer.function.download.TransferInfoManager;

class ClearConfirmCallback implements NormalDialog.NormalDialogCallback {
    final ClearTransferClickListener owner;
    ClearConfirmCallback(ClearTransferClickListener owner){
        this.owner = owner;
    }
    @Override
    public boolean canDismiss() {
        // Clears the finished tasks, then refreshes the adapter, and returns true so the dialog
        // closes.
        TransferInfoManager.getInstance().removeFinishedTasks();
        // The adapter must be set with setAdapter before confirming, or this throws.
        owner.owner.adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onCancelled() {

    }
}
