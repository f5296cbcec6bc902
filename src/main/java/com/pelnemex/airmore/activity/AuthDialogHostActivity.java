/*
 * Hosts an authorization dialog for the remote address passed in the "IP_KEY" extra.
 * DialogResultListener reports the user's choice, dismisses the dialog and calls finishWithDelay,
 * which finishes the activity 300 ms later. onStop dismisses a dialog that is still showing, so it
 * does not outlive the visible activity.
 */
package com.pelnemex.airmore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelnemex.airmore.authorization.AuthorizationDialog;

/**
 * 权限对话框
 */
public class AuthDialogHostActivity extends Activity {
    AuthorizationDialog dialog;
    private Handler handler = new HostHandler(this, Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String ipAddress = getIntent().getStringExtra("IP_KEY");
        dialog = new AuthorizationDialog(this);
        dialog.setRemoteAddress(ipAddress);
        dialog.setListener(new DialogResultListener(this));
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent keeps getIntent current, but onCreate has already read the address, so a new
        // intent does not change the dialog already shown.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    final void finishWithDelay() {
        Runnable r = new FinishRunnable(this);
        handler.postDelayed(r, 300);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
