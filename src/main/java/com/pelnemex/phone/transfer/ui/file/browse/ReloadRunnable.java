package com.pelnemex.phone.transfer.ui.file.browse;

class ReloadRunnable implements Runnable {
    final AlbumRootDelegate owner;

    ReloadRunnable(AlbumRootDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public void run() {
        // Sets up the load state first; the loading view is hidden 50 ms later, on mainHandler.
        this.owner.createLoadState();
        this.owner.mainHandler.postDelayed(new DelayedReloadRunnable(this), 50L);
    }
}
