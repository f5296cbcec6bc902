/*
 * Callback for the missing-picture dialog in the photo grid: cancelling does nothing, and
 * canDismiss always returns true.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;

class PicMissingDialogCallback implements NormalDialog.NormalDialogCallback{
    final WatchPicItemClickListener itemListener;
    PicMissingDialogCallback(WatchPicItemClickListener listener){
        this.itemListener = listener;
    }
    @Override
    public void onCancelled() {

    }

    @Override
    public boolean canDismiss() {
        return true;
    }
}
