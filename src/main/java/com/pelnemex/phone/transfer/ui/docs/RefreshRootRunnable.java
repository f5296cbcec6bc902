/*
 * Runs on handler3 after a selection is cleared. It resets the button text in item mode, replays
 * deferred updates and redraws the current list.
 */
package com.pelnemex.phone.transfer.ui.docs;

import com.pelnemex.phone.transfer.R;

class RefreshRootRunnable implements Runnable {
    final DocsRootDelegate owner;
    RefreshRootRunnable(DocsRootDelegate d) {
        owner=d;
    }

    @Override
    public void run() {
        if (owner.mode == owner.modeItem) {
            owner.allSelectButton.setText(R.string.allSelect);
        }
        owner.flushPendingUpdates();
        owner.refreshCurrentAdapter();
    }
}
