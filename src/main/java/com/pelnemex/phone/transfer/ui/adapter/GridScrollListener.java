/*
 * Scroll callback for the photo grid that keeps a reference to its adapter. It reads the first and
 * last visible positions when scrolling comes to rest; onScroll has no body.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import android.widget.AbsListView;

class GridScrollListener implements AbsListView.OnScrollListener {

    final PhotoAdapter adapter;

    GridScrollListener(PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            int first = view.getFirstVisiblePosition();
            int last = view.getLastVisiblePosition();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
