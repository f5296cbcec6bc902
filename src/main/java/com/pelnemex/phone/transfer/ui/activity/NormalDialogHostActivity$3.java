/*
 * Dismiss listener for a dialog shown by NormalDialogHostActivity, keeping that activity so
 * onDismiss can act on it.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.DialogInterface;

import com.ali.fixHelper;

class NormalDialogHostActivity$3 implements android.content.DialogInterface.OnDismissListener {

    final NormalDialogHostActivity activity;

    static {
        // Executes once, when the class is initialized.
        fixHelper.fixfunc(new int[]{1950, 1});
    }

    NormalDialogHostActivity$3(NormalDialogHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onDismiss(DialogInterface dialog);
}
