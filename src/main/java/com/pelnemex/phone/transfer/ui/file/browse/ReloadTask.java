/*
 * Reloads albums on a pool thread through createLoadState, ignoring its result, then posts
 * DelayedLoadTask to the main handler 50 ms later.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

class ReloadTask implements Runnable {
    final AlbumRootDelegate owner;

    ReloadTask(AlbumRootDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.createLoadState();
        this.owner.mainHandler.postDelayed(new DelayedLoadTask(this), 50L);
    }
}
