/*
 * Records in pendingReload whether the list is scrolling. When scrolling stops, it runs an album
 * rebuild that CheckEmptyRunnable deferred by setting albumDirty.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final AlbumRootDelegate owner;

    ScrollStateListener(AlbumRootDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            // State 0 is SCROLL_STATE_IDLE. The deferred rebuild runs only if albumDirty is set
            // and nothing is selected. With a selection, albumDirty stays set for a later pass.
            case 0:
                this.owner.pendingReload = false;
                if (this.owner.albumDirty && this.owner.getSelectedItems().size() == 0) {
                    this.owner.albumDirty = false;
                    this.owner.mainHandler.sendEmptyMessage(61442);
                    return;
                }
                return;
            // Touch scrolling and flinging both count as scrolling.
            default:
                this.owner.pendingReload = true;
                return;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
