/*
 * Reloads all types on the pool that refreshData uses. It then shows the result at once if the
 * current list is idle and nothing is selected; otherwise it sets the mode's dirty flag for later.
 */
package com.pelnemex.phone.transfer.ui.docs;

class ReloadRunnable implements Runnable {
    final DocsRootDelegate owner;

    ReloadRunnable(DocsRootDelegate d) {
        owner = d;
    }

    @Override
    public void run() {
        owner.loadRootItems();
        if (owner.mode == owner.modeRoot) {
            if (owner.albumScrolling == false
                    && owner.getSelectedItems().size() <= 0) {
                // MSG_SHOW_ROOT
                owner.handler3.sendEmptyMessage(0xF002);
            } else {
                owner.albumDirty = true;
            }
        } else {
            if (owner.itemScrolling == false
                    && owner.getSelectedItems().size() <= 0) {
                // The 50 ms delay runs ShowItemsRunnable on the main looper through handler3.
                owner.handler3.postDelayed(new ShowItemsRunnable(this), 50);
            } else {
                owner.itemDirty = true;
            }
        }
    }
}
