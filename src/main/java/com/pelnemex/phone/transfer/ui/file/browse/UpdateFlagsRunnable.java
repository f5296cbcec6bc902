package com.pelnemex.phone.transfer.ui.file.browse;

class UpdateFlagsRunnable implements Runnable {
    final AlbumRootDelegate owner;

    UpdateFlagsRunnable(AlbumRootDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public void run() {
        // Applies the refresh that was held back while scrolling or selecting: each dirty flag is
        // cleared, then handled.
        if (this.owner.emptyLayout != null) {
            this.owner.emptyLayout.setVisibility((this.owner.albumList == null || this.owner.albumList.size() == 0) ? 0 : 8);
        }
        if (this.owner.albumDirty) {
            this.owner.albumDirty = false;
            this.owner.mainHandler.sendEmptyMessage(61442);
        }
        if (this.owner.itemDirty) {
            this.owner.itemDirty = false;
            // Reopens the same album only if its index is still in range and not negative; otherwise
            // the album grid is shown.
            if (this.owner.albumList != null && this.owner.selectedAlbumIndex >= 0 && this.owner.selectedAlbumIndex < this.owner.albumList.size()) {
                this.owner.enterItemState(this.owner.selectedAlbumIndex, false);
            } else {
                this.owner.mainHandler.sendEmptyMessage(61442);
            }
        }
    }
}
