/*
 * Shows the delegate's emptyLayout when albumList is null or has no entries and hides it
 * otherwise. It does nothing if emptyLayout is null.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

class EmptyViewRunnable implements Runnable {
    final CheckEmptyRunnable owner;

    EmptyViewRunnable(CheckEmptyRunnable checkEmptyRunnable) {
        this.owner = checkEmptyRunnable;
    }

    @Override
    public void run() {
        if (this.owner.owner.emptyLayout != null) {
            // 0 and 8 are View.VISIBLE and View.GONE.
            this.owner.owner.emptyLayout.setVisibility((this.owner.owner.albumList == null || this.owner.owner.albumList.size() == 0) ? 0 : 8);
        }
    }
}
