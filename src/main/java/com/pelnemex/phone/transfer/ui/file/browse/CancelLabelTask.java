/*
 * Runs on the main looper to set the select-all label to cancel, since SelectAllTask works off the
 * UI thread.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import com.pelnemex.phone.transfer.R;

class CancelLabelTask implements Runnable {
    final SelectAllTask task;

    CancelLabelTask(SelectAllTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.owner.owner.selectAllView.setText(R.string.cancel);
    }
}
