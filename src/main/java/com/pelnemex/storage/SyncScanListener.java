/*
 * Scan-completion callback used by MediaUtil.scanFilesAsync. It logs each scanned path and its URI
 * and, when checking is enabled, passes them to MediaUtil.checkScan. It counts nothing, so no
 * caller waits on it.
 */
package com.pelnemex.storage;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.pelnemex.common.logger.Logger;

final class SyncScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final boolean checkAfterScan;
    final Context context;

    SyncScanListener(boolean isCheckScan, Context context) {
        this.checkAfterScan = isCheckScan;
        this.context = context;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

        Logger.log("MediaUtil scanFileSync path:" + path);
        Logger.log("MediaUtil scanFileSync uri:" + uri);

        if (checkAfterScan) {
            MediaUtil.checkScan(context, path, uri);
        }
    }
}
