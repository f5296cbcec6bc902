/*
 * SelectAllTask posts this through the adapter's main-looper handler after it selects a whole
 * folder, and it sets that row's check button label to cancel.
 */
package com.pelnemex.phone.transfer.ui.photofolder.sub;

import com.pelnemex.phone.transfer.R;

class CancelTextTask implements Runnable {
    final SelectAllTask parent;

    CancelTextTask(SelectAllTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.holder.checkView.setText(R.string.cancel);
    }
}
