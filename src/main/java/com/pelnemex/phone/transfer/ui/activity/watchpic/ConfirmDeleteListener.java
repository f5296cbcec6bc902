/*
 * Dialog callback for NormalDialog that keeps a reference to the image viewer activity, so its
 * native canDismiss and onCancelled can act on that activity's state.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.ali.fixHelper;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;

class ConfirmDeleteListener implements NormalDialog.NormalDialogCallback {
    final HistoryTouchImageActivity activity;

    static {
        // Class initialization runs this once, before the first constructor call, so the native
        // methods are registered before any dialog can invoke them.
        fixHelper.fixfunc(new int[]{2464, 2465});
    }

    ConfirmDeleteListener(HistoryTouchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public native boolean canDismiss();

    @Override
    public native void onCancelled();
}
