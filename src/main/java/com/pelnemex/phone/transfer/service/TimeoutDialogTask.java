/*
 * Runnable that ObserverService posts for message type 4104. It shows a NormalDialog with the
 * connect_fail title, timeout_tips message and iKnow text, wired to TimeoutDialogListener.
 */
package com.pelnemex.phone.transfer.service;

import android.view.WindowManager;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;

class TimeoutDialogTask implements Runnable {
    final ObserverService service;

    TimeoutDialogTask(ObserverService service) {
        this.service = service;
    }

    @Override
    public void run() {
        NormalDialog exit = new NormalDialog(service.getApplicationContext(), new NormalDialogData(service.getString(R.string.connect_fail), service.getString(R.string.timeout_tips), service.getString(R.string.iKnow), "", true, new TimeoutDialogListener(this)));
        // The dialog uses the application context, so its window is typed as a system alert.
        exit.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        exit.show();
    }
}
