/*
 * Listener for ConfirmDialog that keeps the NormalDialogHostActivity it reports confirm and close
 * events to.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;
import com.pelnemex.phone.transfer.ui.dialog.ConfirmDialog;

class NormalDialogHostActivity$2 implements ConfirmDialog.DialogListener {

    final NormalDialogHostActivity activity;

    static {
        // Runs at class initialization, so before any instance callback can run.
        fixHelper.fixfunc(new int[]{3063, 3064});
    }

    NormalDialogHostActivity$2(NormalDialogHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public native boolean onConfirmClick();

    @Override
    public native void onDialogClose();
}
