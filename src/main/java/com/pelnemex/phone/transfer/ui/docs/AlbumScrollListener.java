/*
 * Tracks whether the category list is scrolling. Once scrolling stops, it applies a deferred
 * category refresh if one is pending and nothing is selected.
 */
package com.pelnemex.phone.transfer.ui.docs;

import android.widget.AbsListView;

class AlbumScrollListener implements AbsListView.OnScrollListener {
    final DocsRootDelegate owner;
    AlbumScrollListener(DocsRootDelegate d) {
        owner=d;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                /*
                 * 如果没有选中，并且有待处理，现在可以来处理了
                 */
                owner.albumScrolling = false;
                // A refresh that arrived during a scroll or while files were selected waits in
                // albumDirty. The flag is cleared before sending so the same refresh is not
                // applied twice.
                if (owner.albumDirty && owner.getSelectedItems().size() == 0) {
                    owner.albumDirty = false;
                    // MSG_SHOW_ROOT
                    owner.handler3.sendEmptyMessage(0xF002);
                }
                break;
            }
            default: {
                owner.albumScrolling = true;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
