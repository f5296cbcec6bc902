/*
 * Asks the TouchImageActivity adapter to redraw its pages, and does nothing if the adapter has not
 * been created yet.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

class RefreshSelectionTask implements Runnable {
    final TouchImageActivity activity;

    RefreshSelectionTask(TouchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
