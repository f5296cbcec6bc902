/*
 * Tracks whether the video list is scrolling. When the list comes to rest with nothing selected,
 * it asks the delegate to apply any reset that was deferred while moving.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final VideoListDelegate delegate;

    ListScrollListener(VideoListDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                delegate.scrolling = false;
                // resetSelectionDelayed acts only when deferReset is set, so stopping with no
                // pending reset changes nothing.
                if (delegate.adapter.getSelectedItems().size() == 0)
                    delegate.resetSelectionDelayed();
                break;
            default:
                delegate.scrolling = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
