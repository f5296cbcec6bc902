/*
 * Writes the screenshot as a PNG under StorageUtil.appFilesDir and records the path as the
 * "results" attribute. It then resumes the suspended request, so
 * ScreenShotHandler.downloadScreenShot runs again and streams the file.
 */
package com.pelnemex.airmore.iJetty.handler;

import android.graphics.Bitmap;

import com.pelnemex.airmore.storage.StorageUtil;
import com.pelnemex.bitmap.BitmapUtils;

import java.io.File;

class ScreenDownloadTask implements Runnable {
    final ScreenDownloadCallback callback;
    final Bitmap bitmap;

    ScreenDownloadTask(ScreenDownloadCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        String fileName = ScreenShotHandler.generateFileName();
        String savePath = StorageUtil.appFilesDir + File.separator + fileName;
        if (bitmap != null) {
            BitmapUtils.saveBitmapAsPng(bitmap, savePath, 100);
            bitmap.recycle();
        }

        // The path is set even when the bitmap was null; the redispatch then finds no file and
        // answers "0".
        callback.continuation.setAttribute("results", savePath);
        if (!callback.continuation.isResumed() && callback.continuation.isSuspended()) {
            callback.continuation.resume();
        }
    }
}
