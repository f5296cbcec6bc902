/*
 * Applies the dialog's UI updates on the main thread. Message 1 writes the remote address into its
 * text view. Message 3 rewrites the refuse button as the refuse text followed by the seconds in
 * parentheses, padded to two digits, so 7 shows as " (07)" and 15 as " (15)". Other messages are
 * ignored.
 */
package com.pelnemex.airmore.authorization;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DialogHandler extends Handler {
    final AuthorizationDialog dialog;

    DialogHandler(AuthorizationDialog authorizationDialog, Looper mainLooper) {
        super(mainLooper);
        this.dialog = authorizationDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 显示远程地址
            case 1:
                dialog.remoteAddrText.setText(dialog.ipAddress);
                break;
            // 刷新拒绝按钮上的倒计时
            case 3:
                StringBuilder sb = new StringBuilder();
                sb.append(dialog.refuseText).append(" (");
                if (dialog.countdown < 10) {
                    sb.append("0");
                }
                sb.append(dialog.countdown).append(")");

                dialog.refuseButton.setText(sb.toString());
                break;
        }
    }
}
