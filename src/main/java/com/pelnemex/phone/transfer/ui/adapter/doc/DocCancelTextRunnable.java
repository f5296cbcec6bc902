/*
 * Sets a category row's check button label to the cancel text; DocSelectRunnable posts it to the
 * main-thread handler after selecting all of that category's files.
 */
package com.pelnemex.phone.transfer.ui.adapter.doc;

import com.pelnemex.phone.transfer.R;

class DocCancelTextRunnable implements Runnable {
    final DocSelectRunnable parent;

    DocCancelTextRunnable(DocSelectRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.clickListener.holder.checkView.setText(R.string.cancel);
    }
}
