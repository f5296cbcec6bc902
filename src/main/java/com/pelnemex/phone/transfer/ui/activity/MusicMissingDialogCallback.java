/*
 * Callback for the missing-file dialog in the file list: cancelling does nothing, and canDismiss
 * always returns true.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;

class MusicMissingDialogCallback implements NormalDialog.NormalDialogCallback{
    final FileOpenItemClickListener itemListener;
    MusicMissingDialogCallback(FileOpenItemClickListener listener){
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
