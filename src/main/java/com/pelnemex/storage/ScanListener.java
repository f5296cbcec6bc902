/*
 * Scan-completion callback for the blocking MediaUtil.scanFiles. For each scanned path it logs the
 * path and URI and, if enabled, runs MediaUtil.checkScan to drop stale media rows. It then
 * increments the shared ScanCounter that scanFiles polls.
 */
package com.pelnemex.storage;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.pelnemex.common.logger.Logger;

final class ScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final boolean checkAfterScan;
    final Context context;
    final MediaUtil.ScanCounter counter;

    ScanListener(boolean isCheckScan, Context context, MediaUtil.ScanCounter counter) {
        this.checkAfterScan = isCheckScan;
        this.context = context;
        this.counter = counter;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

        Logger.log("MediaUtil scanFile path:" + path);
        Logger.log("MediaUtil scanFile uri:" + uri);

        if (checkAfterScan) {
            MediaUtil.checkScan(context, path, uri);
        }
        // Incremented only after checkScan returns, so scanFiles also waits for the cleanup.
        counter.count += 1;

    }
}
