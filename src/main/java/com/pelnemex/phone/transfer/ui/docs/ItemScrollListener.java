/*
 * Tracks whether the file list is scrolling. Once scrolling stops, it reopens the current type if
 * a deferred update is pending and nothing is selected.
 */
package com.pelnemex.phone.transfer.ui.docs;

import android.widget.AbsListView;

class ItemScrollListener implements AbsListView.OnScrollListener {
    final DocsRootDelegate owner;

    ItemScrollListener(DocsRootDelegate d) {
        owner = d;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                /*
                 * 如果没有选中，并且有待处理，现在可以来处理了
                 */
                owner.itemScrolling = false;
                if (owner.itemDirty && owner.getSelectedItems().size() == 0) {
                    owner.itemDirty = false;
                    // With anim false the panels are swapped without animation. selectedPosition
                    // is the row last opened, so the same type is redrawn with its new files.
                    owner.showItemsAt(owner.selectedPosition, false);
                }
                break;
            }
            default: {
                owner.itemScrolling = true;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
