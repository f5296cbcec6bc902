/*
 * Tracks whether the photo grid is scrolling and, once it settles, replays a refresh that was
 * deferred during the scroll.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final PhotoListDelegate owner;

    LoadMoreScrollListener(PhotoListDelegate photoListDelegate) {
        this.owner = photoListDelegate;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 0 is AbsListView's idle state. The deferred refresh is replayed only when nothing is
            // checked, and scrolling is cleared in either case so later reloads are no longer held
            // back.
            case 0:
                if ((this.owner.adapter.getSelectedItems().size() == 0)) {
                    this.owner.scheduleRefresh();
                }
                this.owner.scrolling = false;
                return;
            default:
                this.owner.scrolling = true;
                return;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
