/*
 * Reopens the last opened category row without animation. flushPendingUpdates checks the index
 * before posting this task.
 */
package com.pelnemex.phone.transfer.ui.docs;

class ShowItemsTask implements Runnable {
    final DocsRootDelegate owner;
    ShowItemsTask(DocsRootDelegate d) {
        owner=d;
    }

    @Override
    public void run() {
        owner.showItemsAt(owner.selectedPosition, false);
    }
}
