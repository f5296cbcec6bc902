/*
 * Tracks scrolling of the photo grid: any scroll state other than idle sets the owner's scrolling
 * flag, and returning to idle clears it.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import android.widget.AbsListView;

class AlbumScrollListener implements AbsListView.OnScrollListener {
    final AlbumRootDelegate owner;

    AlbumScrollListener(AlbumRootDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                this.owner.scrolling = false;
                // On idle, a refresh is scheduled only when no photo is selected in any album;
                // even one selection skips it.
                if (this.owner.getSelectedItems().size() == 0) {
                    this.owner.scheduleRefresh();
                }
                break;
            default:
                this.owner.scrolling = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
