/*
 * Closes the host activity when the dialog showing non-JSON scan text is cancelled, for example
 * with the back key.
 */
package com.pelnemex.phone.transfer.zxing;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
    final CaptureFragment fragment;

    CancelFinishListener(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.getActivity().finish();
    }
}
