/*
 * Runnable that reloads transfer tasks by passing the TransferInfoManager singleton to the owner's
 * loadTasksFromDb.
 */
package com.pelnemex.transfer.function.download;

class ScanRunnable implements Runnable {
    final TransferInfoManager owner;

    ScanRunnable(final TransferInfoManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loadTasksFromDb(TransferInfoManager.getInstance());
    }
}
