/*
 * Sets the check view of the holder reached through the parent task's click listener back to the
 * all-select label when run.
 */
package com.pelnemex.phone.transfer.ui.adapter.doc;

import com.pelnemex.phone.transfer.R;

class AllSelectTextTask implements Runnable {
    final DocSelectRunnable parent;

    AllSelectTextTask(DocSelectRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.clickListener.holder.checkView.setText(R.string.allSelect);
    }
}
