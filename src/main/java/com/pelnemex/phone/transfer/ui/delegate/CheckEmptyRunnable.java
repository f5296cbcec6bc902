/*
 * Finishes a background photo reload by applying the reloaded list to the grid, unless the user is
 * scrolling or has items checked. It reaches the list delegate through the LoadPhotosRunnable that
 * created it.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.widget.LinearLayout;

import com.pelnemex.phone.transfer.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

class CheckEmptyRunnable implements Runnable {
    final LoadPhotosRunnable owner;

    CheckEmptyRunnable(LoadPhotosRunnable loadPhotosRunnable) {
        this.owner = loadPhotosRunnable;
    }

    @Override
    public void run() {
        // A refresh now would rebuild the grid during a scroll or with a selection in place, so it
        // is only marked pending. scheduleRefresh replays it once scrolling stops, the selection
        // empties or a deletion finishes.
        if (this.owner.owner.scrolling || this.owner.owner.adapter.getSelectedItems().size() > 0) {
            this.owner.owner.pendingRefresh = true;
            return;
        }
        if (this.owner.owner.emptyLayout != null) {
            int visibility;
            LinearLayout linearLayout = this.owner.owner.emptyLayout;
            if (this.owner.owner.photos == null || this.owner.owner.photos.size() == 0) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            linearLayout.setVisibility(visibility);
        }
        this.owner.owner.adapter.clearAll();
        this.owner.owner.adapter.addItems(this.owner.owner.photos);
        this.owner.owner.adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new RefreshEvent());
    }
}
