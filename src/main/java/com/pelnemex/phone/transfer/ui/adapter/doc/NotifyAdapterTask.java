/*
 * When run, asks the adapter reached through the parent task's click listener to redraw every row
 * via notifyDataSetChanged.
 */
package com.pelnemex.phone.transfer.ui.adapter.doc;

class NotifyAdapterTask implements Runnable {
    final DocSelectRunnable parent;

    NotifyAdapterTask(DocSelectRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.clickListener.adapter.notifyDataSetChanged();
    }
}
