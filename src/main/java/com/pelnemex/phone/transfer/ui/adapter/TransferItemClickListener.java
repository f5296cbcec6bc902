/*
 * Click handler for a transfer row, fixed to one adapter position when it is built. It reads the
 * task there and chooses an action by status. The choices are a stop dialog whose confirmation
 * runs PauseTaskRunnable, a toast with the task name, RemoveTaskRunnable, or RestartTaskRunnable
 * on the large pool.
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

class TransferItemClickListener implements View.OnClickListener {
    final TransferAdapter adapter;
    final int position;

    TransferItemClickListener(TransferAdapter transferAdapter, int i) {
        this.adapter = transferAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        TaskInfo task = this.adapter.getTask(this.position);
        // Status 4 is tested first, so such a task always gets the dialog, even when its
        // downloaded size equals its total size.
        if (task.getDownStatue() == 4) {
            new NormalDialog(this.adapter.context, new NormalDialogData("", this.adapter.context.getString(R.string.dialog_stop_transfer_tips), this.adapter.context.getString(R.string.stop_text), this.adapter.context.getString(R.string.cancel), false, new StopConfirmCallback(this))).show();
        } else if (task.getDownStatue() == 16 || task.getDownLoadedSize() == task.getTotalSize()) {
            Toast.makeText(this.adapter.context, "要打开 :" + task.getTaskName(), Toast.LENGTH_SHORT).show();
        } else if (task.getDownStatue() == 8) {
            ExecutorManager.getLargePool().execute(new RemoveTaskRunnable(this));
        } else {
            // Restarts only when the device for the user record found by the task's uniqueId is
            // known to ConnectedDeviceManager and the status is 32; every other case ignores the
            // click.
            if (ConnectedDeviceManager.getInstance().getDevice(UserInfoDao.getInstance().findByUniqueId(task.getUniqueId()).getUniqueId()) != null && task.getDownStatue() == 32) {
                ExecutorManager.getLargePool().execute(new RestartTaskRunnable(this));
            }
        }
    }
}
