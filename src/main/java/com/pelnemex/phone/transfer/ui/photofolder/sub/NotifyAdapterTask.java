/*
 * SelectAllTask posts this to the main-thread handler after a select-all or clear, and it redraws
 * the folder list.
 */
package com.pelnemex.phone.transfer.ui.photofolder.sub;

class NotifyAdapterTask implements Runnable {
    final SelectAllTask parent;

    NotifyAdapterTask(SelectAllTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.adapter.notifyDataSetChanged();
    }
}
