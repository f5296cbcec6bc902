/*
 * Saves the screenshot as a PNG in StorageUtil.screenShotDir and asks the media scanner to index
 * it so it appears in media listings. It sets the saved path as the "results" attribute, or "0"
 * when the capture gave no bitmap, then resumes the suspended request.
 */
package com.pelnemex.airmore.iJetty.handler;

import android.graphics.Bitmap;

import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.airmore.storage.StorageUtil;
import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.storage.MediaUtil;

import java.io.File;

class ScreenSaveTask implements Runnable {
    final ScreenSaveCallback callback;
    final Bitmap bitmap;

    ScreenSaveTask(ScreenSaveCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        String result;
        if (bitmap != null) {
            String screenTitle = ScreenShotHandler.generateFileName();
            result = StorageUtil.screenShotDir + File.separator + screenTitle;
            BitmapUtils.saveBitmapAsPng(bitmap, result, 100);
            bitmap.recycle();
            MediaUtil.scanFilesAsync(AppEnvironment.getContext(), new String[]{result}, false);
        } else {
            result = "0";
        }

        callback.continuation.setAttribute("results", result);
        // Resumes only a continuation still suspended and not yet resumed; one no longer in that
        // state is left alone.
        if (!callback.continuation.isResumed() && callback.continuation.isSuspended()) {
            callback.continuation.resume();
        }
    }
}
