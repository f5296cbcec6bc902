/*
 * Runnable that ObserverService posts on every Signal event. It shows a NormalDialog with an empty
 * title and the user_memory_not_enough message, wired to MemoryNotEnoughDialogListener.
 */
package com.pelnemex.phone.transfer.service;

import android.view.WindowManager;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;

class MemoryNotEnoughDialogTask implements Runnable {
    final ObserverService service;

    MemoryNotEnoughDialogTask(ObserverService service) {
        this.service = service;
    }

    @Override
    public void run() {
        NormalDialog exit = new NormalDialog(service.getApplicationContext(), new NormalDialogData("", service.getString(R.string.user_memory_not_enough), service.getString(R.string.iKnow), "", true, new MemoryNotEnoughDialogListener(this)));
        // The dialog is created on the application context, so its window is typed as a system
        // alert before showing.
        exit.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        exit.show();
    }
}
