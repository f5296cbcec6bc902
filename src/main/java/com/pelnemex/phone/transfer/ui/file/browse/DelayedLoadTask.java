/*
 * Posted by ReloadTask; it calls loadData on the AlbumRootDelegate after the albums were reloaded.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

class DelayedLoadTask implements Runnable {
    final ReloadTask task;

    DelayedLoadTask(ReloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.owner.loadData();
    }
}
