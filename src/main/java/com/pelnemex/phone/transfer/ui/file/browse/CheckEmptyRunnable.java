/*
 * Reloads the delegate's albums and then decides whether to refresh the screen now or mark it
 * dirty for later, depending on viewState, the scroll flags and whether anything is selected.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

class CheckEmptyRunnable implements Runnable {
    final AlbumRootDelegate owner;

    CheckEmptyRunnable(AlbumRootDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public void run() {
        this.owner.loadAlbums();
        // In viewState 1, a pending reload or any selection sets albumDirty instead of rebuilding.
        // Otherwise the empty view is checked 50 ms later, and message 61442 rebuilds the grid at
        // once.
        if (this.owner.viewState == 1) {
            if (this.owner.pendingReload || this.owner.getSelectedItems().size() > 0) {
                this.owner.albumDirty = true;
                return;
            } else {
                this.owner.mainHandler.postDelayed(new EmptyViewRunnable(this), 50L);
                this.owner.mainHandler.sendEmptyMessage(61442);
                return;
            }
        }
        // In any other viewState, scrolling or a selection sets itemDirty. Otherwise
        // EmptyViewScrollRunnable runs 50 ms later.
        if (this.owner.scrolling || this.owner.getSelectedItems().size() > 0) {
            this.owner.itemDirty = true;
        } else {
            this.owner.mainHandler.postDelayed(new EmptyViewScrollRunnable(this), 50L);
        }
    }
}
