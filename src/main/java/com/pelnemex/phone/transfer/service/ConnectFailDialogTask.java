/*
 * Runnable that ObserverService posts for message type 4097. It shows a NormalDialog titled
 * connect_fail, with the timeout_tips message and iKnow text, and uses ConnectFailDialogListener
 * as its callback.
 */
package com.pelnemex.phone.transfer.service;

import android.view.WindowManager;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;

class ConnectFailDialogTask implements Runnable {
    final ObserverService service;

    ConnectFailDialogTask(ObserverService service) {
        this.service = service;
    }

    @Override
    public void run() {
        NormalDialog exit = new NormalDialog(service.getApplicationContext(), new NormalDialogData(service.getString(R.string.connect_fail), service.getString(R.string.timeout_tips), service.getString(R.string.iKnow), "", true, new ConnectFailDialogListener(this)));
        // The dialog uses the application context, so its window is typed as a system alert.
        exit.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        exit.show();
    }
}
