/*
 * Runnable that shows an authorization dialog for one ConnectionState; ObserverService's
 * main-looper handler posts it.
 */
package com.pelnemex.phone.transfer.service;

import android.view.WindowManager;

import com.pelnemex.phone.transfer.ui.dialog.AuthorizationDialog;
import com.pelnemex.transfer.function.connect.ConnectionState;

class AuthorizationDialogTask implements Runnable {
    final ObserverService service;
    final ConnectionState event;

    AuthorizationDialogTask(ObserverService service, ConnectionState event) {
        this.service = service;
        this.event = event;
    }

    @Override
    public void run() {
        AuthorizationDialog dialog = new AuthorizationDialog(service.getApplicationContext(), event);
        // The dialog is built on the application context rather than an Activity, so its window is
        // typed as a system alert before show().
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
}
