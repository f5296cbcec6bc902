/*
 * Confirm handler for the SD-card permission dialog in TouchImageActivity. When SAF is supported,
 * secondary storage exists and no root URI has been granted yet, it starts the storage-access
 * request and keeps the dialog open. Otherwise it runs the activity's confirm action and lets the
 * dialog close. Cancelling does nothing.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.util.Log;

import com.pelnemex.storage.MicrosdUtil;
import com.pelnemex.storage.StoragePaths;
import com.pelnemex.phone.transfer.ui.activity.MicrosdHostActivity;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;

class SdCardPermissionCallback implements NormalDialog.NormalDialogCallback {
    final TouchImageActivity activity;

    SdCardPermissionCallback(TouchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public boolean canDismiss() {
        if (MicrosdUtil.isSafSupported() && StoragePaths.hasSecondaryStorage()) {
            if (MicrosdUtil.getRootUri() == null) {
                Log.d("TouchImageActivity", "sureClick");
                MicrosdHostActivity.setRequestType(2);
                MicrosdUtil.notifyAuthListener("");
                // Returning false keeps the dialog showing while the access request is pending.
                return false;
            }
        }
        activity.onDialogConfirmed();
        return true;
    }
}
