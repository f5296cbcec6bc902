/*
 * Runs on the main looper to reset the select-all label to allSelect after SelectAllTask cleared
 * the open album's selection.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import com.pelnemex.phone.transfer.R;

class SelectAllLabelTask implements Runnable {
    final SelectAllTask task;

    SelectAllLabelTask(SelectAllTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.owner.owner.selectAllView.setText(R.string.allSelect);
    }
}
