/*
 * Applies a loaded page: hides the loading overlay, redraws, posts a RefreshEvent and requests the
 * next page from the adapter's count. Paging therefore repeats until onDataLoaded gets an empty or
 * null page.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

import com.pelnemex.phone.transfer.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

class NotifyDataRunnable2 implements Runnable {
    final PhotoListDelegate owner;

    NotifyDataRunnable2(PhotoListDelegate photoListDelegate) {
        this.owner = photoListDelegate;
    }

    @Override
    public void run() {
        if (this.owner.loadingLayout.getVisibility() == View.VISIBLE) {
            this.owner.loadingLayout.setVisibility(View.GONE);
        }
        this.owner.adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new RefreshEvent());
        this.owner.loadMore(this.owner.adapter.getCount());
    }
}
