package com.pelnemex.phone.transfer.ui.file.browse;

class DelayedReloadRunnable implements Runnable {
    final ReloadRunnable owner;

    DelayedReloadRunnable(ReloadRunnable reloadRunnable) {
        this.owner = reloadRunnable;
    }

    @Override
    public void run() {
        // Runs on mainHandler after the 50 ms delay that ReloadRunnable sets.
        this.owner.owner.loadData();
    }
}
