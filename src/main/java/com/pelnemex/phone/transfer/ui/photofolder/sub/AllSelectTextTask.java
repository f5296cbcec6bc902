/*
 * SelectAllTask posts this through the adapter's main-looper handler after it clears a folder, and
 * it sets that row's check button label back to all-select.
 */
package com.pelnemex.phone.transfer.ui.photofolder.sub;

import com.pelnemex.phone.transfer.R;

class AllSelectTextTask implements Runnable {
    final SelectAllTask parent;

    AllSelectTextTask(SelectAllTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.holder.checkView.setText(R.string.allSelect);
    }
}
