/*
 * Cancel listener for a dialog shown by NormalDialogHostActivity, keeping that activity so
 * onCancel can act on it.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.DialogInterface;

import com.ali.fixHelper;

class NormalDialogHostActivity$4 implements android.content.DialogInterface.OnCancelListener {

    final NormalDialogHostActivity activity;

    static {
        // Executes once, when the class is initialized.
        fixHelper.fixfunc(new int[]{2004, 1});
    }

    NormalDialogHostActivity$4(NormalDialogHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onCancel(DialogInterface dialog);
}
