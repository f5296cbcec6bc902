/*
 * Handles the normal dialog's cancel button: it dismisses the dialog first and then calls
 * onCancelled on the callback held in the dialog data.
 */
package com.pelnemex.phone.transfer.ui.dialog;

import android.view.View;

import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;

class CancelClickListener implements View.OnClickListener {
    private final NormalDialog dialog;
    private final NormalDialogData data;

    CancelClickListener(NormalDialog dialog, NormalDialogData data) {
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        data.callback.onCancelled();
    }
}
