/*
 * Backs the camera permission dialog: canDismiss opens the system settings screen in a new task
 * and returns true, while onCancelled does nothing.
 */
package com.pelnemex.phone.transfer.zxing;

import android.content.Intent;
import android.provider.Settings;

import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;

class SettingsDialogCallback implements NormalDialog.NormalDialogCallback {
    final CaptureFragment fragment;

    SettingsDialogCallback(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canDismiss() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
        return true;
    }

    @Override
    public void onCancelled() {
    }
}
