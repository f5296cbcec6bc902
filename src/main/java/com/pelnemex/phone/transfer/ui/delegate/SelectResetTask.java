/*
 * Applies a deferred list reset on the handler. It restores the select-all label, shows the empty
 * layout when there are no media items, and refills the adapter from mediaItems with no selection.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

import com.pelnemex.phone.transfer.R;

class SelectResetTask implements Runnable {
    final VideoListDelegate delegate;

    SelectResetTask(VideoListDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.selectAllButton.setText(R.string.allSelect);
        if (delegate.emptyLayout != null)
            delegate.emptyLayout.setVisibility(delegate.mediaItems == null || delegate.mediaItems.size() == 0 ? View.VISIBLE : View.GONE);
        // Cleared so that later resetSelectionDelayed calls do nothing until another refresh
        // defers again.
        delegate.deferReset = false;
        delegate.adapter.clearSelection();
        delegate.adapter.addItems(delegate.mediaItems);
        delegate.adapter.notifyDataSetChanged();
    }
}
