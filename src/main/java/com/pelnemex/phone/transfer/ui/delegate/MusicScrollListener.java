/*
 * Keeps the owner's scrolling flag current, and RefreshMusicRunnable checks it before rebinding.
 * When scrolling stops with nothing selected, a held-back refresh is scheduled.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.widget.AbsListView;

class MusicScrollListener implements AbsListView.OnScrollListener {

    final MusicListDelegate owner;

    MusicScrollListener(MusicListDelegate musicListDelegate) {
        owner = musicListDelegate;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                owner.scrolling = false;
                // While items are selected, a held refresh keeps waiting, so a reload does not
                // wipe a selection in progress.
                if (owner.adapter.getSelectedItems().size() == 0) {
                    owner.scheduleRefresh();
                }
                break;
            default:
                owner.scrolling = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
