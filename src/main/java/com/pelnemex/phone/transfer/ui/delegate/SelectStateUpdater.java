/*
 * Applies reloaded video data after a background refresh. If the list is idle and nothing is
 * selected, it refills the adapter at once. Otherwise it sets deferReset, so the reset waits until
 * scrolling stops or the selection empties.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

import com.pelnemex.phone.transfer.R;

class SelectStateUpdater implements Runnable {
    final VideoListLoader loader;

    SelectStateUpdater(VideoListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (!loader.delegate.scrolling && loader.delegate.adapter.getSelectedItems().size() <= 0) {
            loader.delegate.selectAllButton.setText(R.string.allSelect);
            if (loader.delegate.emptyLayout != null)
                loader.delegate.emptyLayout.setVisibility(loader.delegate.mediaItems == null || loader.delegate.mediaItems.size() == 0 ? View.VISIBLE : View.GONE);
            loader.delegate.adapter.clearSelection();
            loader.delegate.adapter.addItems(loader.delegate.mediaItems);
            loader.delegate.adapter.notifyDataSetChanged();
        } else loader.delegate.deferReset = true;
    }
}
