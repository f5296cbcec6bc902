/*
 * Applies a held-back reload: it resets the label and pendingRefresh, updates the empty layout,
 * clears the selection and rebinds musicList. It does not check scrolling or selection again;
 * scheduleRefresh's callers check that first.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

import com.pelnemex.phone.transfer.R;

class ResetSelectRunnable implements Runnable {

    final MusicListDelegate owner;

    ResetSelectRunnable(MusicListDelegate musicListDelegate) {
        owner = musicListDelegate;

    }

    @Override
    public void run() {
        owner.selectAllView.setText(R.string.allSelect);
        owner.pendingRefresh = false;
        if (owner.emptyLayout != null) {
            owner.emptyLayout.setVisibility(owner.musicList.size() != 0 ? View.GONE : View.VISIBLE);
        }
        owner.adapter.clearSelection();
        owner.adapter.addItems(owner.musicList);
        owner.adapter.notifyDataSetChanged();
    }
}
