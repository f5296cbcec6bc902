/*
 * Reopens the last category after a reload if selectedPosition is still a valid row (for example,
 * 2 with 4 rows). Otherwise it rebuilds the category list.
 */
package com.pelnemex.phone.transfer.ui.docs;

class ShowItemsRunnable implements Runnable {
    final ReloadRunnable owner;

    ShowItemsRunnable(ReloadRunnable r) {
        owner = r;
    }

    @Override
    public void run() {
        if (owner.owner.selectedPosition >= 0
                && owner.owner.selectedPosition < owner.owner.categories
                .size()) {
            owner.owner.showItemsAt(owner.owner.selectedPosition, false);
        } else {
            // MSG_SHOW_ROOT
            owner.owner.handler3.sendEmptyMessage(0xF002);
        }
    }
}
