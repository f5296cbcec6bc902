/*
 * Runs when the delete dialog is confirmed and returns whether the dialog may close. It either
 * starts the storage-access request or refreshes the owner's page and cancels sending.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.util.Log;

import com.pelnemex.storage.MicrosdUtil;
import com.pelnemex.storage.StoragePaths;
import com.pelnemex.phone.transfer.ui.activity.MicrosdHostActivity;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;

class DeleteConfirmCallback implements NormalDialog.NormalDialogCallback {
    final DeleteClickListener clickListener;

    DeleteConfirmCallback(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean canDismiss() {
        boolean res = true;
        if (MicrosdUtil.isSafSupported()
                && StoragePaths.hasSecondaryStorage() && MicrosdUtil.getRootUri() == null) {
            // 外置存储尚未授权：先请求授权，对话框保持显示
            Log.d("HomeDelegate", "sureClick");
            // The request type is set before the listeners are notified, so it is already in place
            // when the notification is handled.
            MicrosdHostActivity.setRequestType(1);
            MicrosdUtil.notifyAuthListener("");
            res = false;
        } else {
            // The page is refreshed before sending is cancelled. Both run only on the branch that
            // lets the dialog close.
            clickListener.owner.refreshCurrentPage();
            clickListener.owner.cancelSendFile();
        }
        return res;
    }

    @Override
    public void onCancelled() {

    }
}
