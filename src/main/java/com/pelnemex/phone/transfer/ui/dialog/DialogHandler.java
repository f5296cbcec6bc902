/*
 * Looper-bound Handler that keeps a reference to its authorization dialog but adds no message
 * handling of its own.
 */
package com.pelnemex.phone.transfer.ui.dialog;

import android.os.Handler;
import android.os.Looper;

class DialogHandler extends Handler {
    private final AuthorizationDialog dialog;

    DialogHandler(AuthorizationDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }
}
