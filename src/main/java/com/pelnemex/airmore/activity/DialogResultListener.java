/*
 * Receives the dialog's result code (1 accept, 3 refuse, 5 timeout) and the remote address. It
 * forwards both to the CallbackHub listener when one is registered, then dismisses the dialog and
 * has the host finish 300 ms later.
 */
package com.pelnemex.airmore.activity;

import com.pelnemex.airmore.authorization.AuthorizationDialog;
import com.pelnemex.airmore.bridge.CallbackHub;

class DialogResultListener implements AuthorizationDialog.AuthListener {
    final AuthDialogHostActivity host;

    DialogResultListener(AuthDialogHostActivity authDialogHostActivity) {
        this.host = authDialogHostActivity;
    }

    @Override
    public void onResult(int result, String ipAddress) {
        CallbackHub.AuthDialogListener listener = CallbackHub.getInstance().getAuthDialogListener();
        if (listener != null) {
            listener.onAuthAction(result, ipAddress);
        }
        host.dialog.dismiss();
        host.finishWithDelay();
    }
}
