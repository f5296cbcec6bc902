/*
 * Applies one read's byte count on its own pool: adds it to the file's hasDownSize and the task's
 * downloaded size, refreshes the speed, and saves progress through notifyFinished once over a
 * second has passed since the last save.
 */
package com.pelnemex.transfer.function.download;

class ProgressUpdater implements Runnable {

    final DownloadManager.DownloadTask task;
    final int bytesRead;

    ProgressUpdater(DownloadManager.DownloadTask task, int bytesRead) {
        this.task = task;
        this.bytesRead = bytesRead;
    }

    @Override
    public void run() {
        task.downloadInfo.setHasDownSize(task.downloadInfo.getHasDownSize() + bytesRead);
        task.downloadInfo.setDownSpeed((int) task.getSpeed());
        // Locks on the shared task so updaters from several files running at once do not lose
        // additions to its total.
        synchronized (task.outer.currentTask) {
            task.outer.currentTask.setDownLoadedSize(task.outer.currentTask.getDownLoadedSize() + bytesRead);
        }
        if (System.currentTimeMillis() - task.lastUpdateTime > 1000) {
            task.notifyFinished();
            task.lastUpdateTime = System.currentTimeMillis();
        }
    }
}
