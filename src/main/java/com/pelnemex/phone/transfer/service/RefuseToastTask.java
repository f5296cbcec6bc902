/*
 * Runnable posted for message types 4097 and 4098 that reports a refused or failed connection. It
 * first picks a toast by the message level. Then, as a separate step, it shows a connect-fail
 * dialog when the message's enabled flag is set.
 */
package com.pelnemex.phone.transfer.service;

import android.view.WindowManager;
import android.widget.Toast;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.connect.TaskMessage;

class RefuseToastTask implements Runnable {
    final ObserverService service;
    final TaskMessage event;

    RefuseToastTask(ObserverService service, TaskMessage event) {
        this.service = service;
        this.event = event;
    }

    @Override
    public void run() {
        // Level 2 casts the payload to ConnectInfo and puts its showName into the refuse_tips
        // format. Level 3 shows a plain connect_fail toast. Any other level shows no toast.
        if (event.level == 2) {
            ConnectInfo info = (ConnectInfo) event.payload;

            String tips = String.format(service.getString(R.string.refuse_tips), info.showName);
            Toast.makeText(service.getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
        } else if (event.level == 3) {
            Toast.makeText(service.getApplicationContext(), R.string.connect_fail, Toast.LENGTH_SHORT).show();
        }

        if (event.enabled) {
            NormalDialog exit = new NormalDialog(service.getApplicationContext(), new NormalDialogData(service.getString(R.string.connect_fail), service.getString(R.string.timeout_tips), service.getString(R.string.iKnow), "", true, new RefuseDialogListener(this)));
            exit.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            exit.show();
        }
    }
}
