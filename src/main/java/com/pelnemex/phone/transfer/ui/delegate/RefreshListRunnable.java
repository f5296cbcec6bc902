/*
 * Applies a refresh posted by scheduleRefresh. It clears the pending flag, posts
 * CancelSendEvent(true), and shows the empty layout when there are no photos. It then reloads the
 * adapter from the delegate's photos and posts a RefreshEvent.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.widget.LinearLayout;

import com.pelnemex.phone.transfer.event.CancelSendEvent;
import com.pelnemex.phone.transfer.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

class RefreshListRunnable implements Runnable {
    final PhotoListDelegate owner;

    RefreshListRunnable(PhotoListDelegate photoListDelegate) {
        this.owner = photoListDelegate;
    }

    @Override
    public void run() {
        // Unlike CheckEmptyRunnable, this does not check scrolling or selection. Its callers in
        // this package reach scheduleRefresh only when the grid is idle, when nothing is checked,
        // or after a deletion.
        this.owner.pendingRefresh = false;
        EventBus.getDefault().post(new CancelSendEvent(true));
        if (this.owner.emptyLayout != null) {
            int visibility;
            LinearLayout linearLayout = this.owner.emptyLayout;
            if (this.owner.photos == null || this.owner.photos.size() == 0) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            linearLayout.setVisibility(visibility);
        }
        this.owner.adapter.clearAll();
        this.owner.adapter.addItems(this.owner.photos);
        this.owner.adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new RefreshEvent());
    }
}
