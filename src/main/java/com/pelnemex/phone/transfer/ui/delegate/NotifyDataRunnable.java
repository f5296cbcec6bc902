/*
 * Posted to the main thread after a page is added. It redraws the list and requests the page
 * starting at the new item count.
 */
package com.pelnemex.phone.transfer.ui.delegate;

class NotifyDataRunnable implements Runnable{

    final MusicListDelegate owner;

    NotifyDataRunnable(MusicListDelegate musicListDelegate) {
        owner = musicListDelegate;
    }

    @Override
    public void run() {
        owner.adapter.notifyDataSetChanged();
        owner.loadMore(owner.adapter.getCount());
    }

}
