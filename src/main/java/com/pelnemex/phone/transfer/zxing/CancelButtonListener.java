/*
 * Dialog button handler that resumes scanning by sending RESTART_PREVIEW to the fragment's decode
 * handler.
 */
package com.pelnemex.phone.transfer.zxing;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * 不是本应用的二维码：关掉对话框，接着扫
 */
class CancelButtonListener implements DialogInterface.OnClickListener {
    final CaptureFragment fragment;

    CancelButtonListener(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The handler can be null when scanning has not started or has been quit; then only the
        // dialog closes.
        Handler decodeHandler = fragment.getDecodeHandler();
        if (decodeHandler != null) {
            decodeHandler.sendEmptyMessage(CaptureDecodeHandler.RESTART_PREVIEW);
        }
    }
}
