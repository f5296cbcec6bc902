package com.pelnemex.phone.transfer.ui.file.browse;

class EmptyViewScrollRunnable implements Runnable {
    final CheckEmptyRunnable owner;

    EmptyViewScrollRunnable(CheckEmptyRunnable checkEmpty) {
        this.owner = checkEmpty;
    }

    @Override
    public void run() {
        if (this.owner.owner.emptyLayout != null) {
            // A null or empty albumList shows the empty layout; otherwise it is hidden.
            this.owner.owner.emptyLayout.setVisibility((this.owner.owner.albumList == null || this.owner.owner.albumList.size() == 0) ? 0 : 8);
        }
        // A selected album is reopened. No selection (-1) or an index at or past the end of the
        // list falls back to rebuilding the album grid.
        if (this.owner.owner.albumList != null && this.owner.owner.selectedAlbumIndex >= 0 && this.owner.owner.selectedAlbumIndex < this.owner.owner.albumList.size()) {
            this.owner.owner.enterItemState(this.owner.owner.selectedAlbumIndex, false);
        } else {
            this.owner.owner.mainHandler.sendEmptyMessage(61442);
        }
    }
}
