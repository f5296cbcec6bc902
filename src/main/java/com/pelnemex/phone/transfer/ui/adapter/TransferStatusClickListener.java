/*
 * Click handler for a transfer row's status control, fixed to one adapter position. Status 4 shows
 * a stop dialog whose confirmation runs StartTaskRunnable. An unfinished task with status 32 whose
 * device is connected gets StopTaskRunnable on the large pool. Status 16 or equal sizes show a
 * toast with the task name.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import android.view.View;
import android.widget.Toast;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.db.dao.UserInfoDao;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;

class TransferStatusClickListener implements View.OnClickListener {
    final TransferAdapter adapter;
    final int position;

    TransferStatusClickListener(TransferAdapter transferAdapter, int i) {
        this.adapter = transferAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        TaskInfo task = this.adapter.getTask(this.position);
        // A null task makes the click do nothing.
        if (task != null) {
            if (task.getDownStatue() == 4) {
                new NormalDialog(this.adapter.context, new NormalDialogData("", this.adapter.context.getString(R.string.dialog_stop_transfer_tips), this.adapter.context.getString(R.string.stop_text), this.adapter.context.getString(R.string.cancel), false, new StartConfirmCallback(this))).show();
            } else if (task.getDownStatue() != 16 && task.getDownLoadedSize() != task.getTotalSize()) {
                if (ConnectedDeviceManager.getInstance().getDevice(UserInfoDao.getInstance().findByUniqueId(task.getUniqueId()).getUniqueId()) != null && task.getDownStatue() == 32) {
                    ExecutorManager.getLargePool().execute(new StopTaskRunnable(this));
                }
            } else {
                Toast.makeText(this.adapter.context, "要打开 :" + task.getTaskName(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
