/*
 * Saves one screenshot as a PNG under the screenshot directory on a pool thread. It then
 * broadcasts "cmd-PickAndSave-Resp:" to every screen viewer, followed by the saved path, or by 0
 * when no bitmap was captured.
 */
package com.pelnemex.airmore.iJetty.server2;

import android.graphics.Bitmap;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.airmore.iJetty.handler.ScreenShotHandler;
import com.pelnemex.airmore.storage.StorageUtil;
import com.pelnemex.bitmap.BitmapUtils;

import java.io.File;

class ScreenshotSaveTask implements Runnable {
    final ScreenshotCallback callback;
    final Bitmap bitmap;
    ScreenshotSaveTask(ScreenshotCallback callback,Bitmap bitmap){
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            String imagePath = StorageUtil.screenShotDir + File.separator + ScreenShotHandler.generateFileName();
            BitmapUtils.saveBitmapAsPng(bitmap, imagePath, 100);
            // Recycled right after saving, so the bitmap must not be used again.
            bitmap.recycle();
            Logger.debug("ScreenShot image save path ："+imagePath);
            ScreenSocketServlet.broadcastText("cmd-PickAndSave-Resp:" + imagePath);
        } else {
            ScreenSocketServlet.broadcastText("cmd-PickAndSave-Resp:" + 0);
        }
        // Cleared in both branches so the owning connection accepts its next PickAndSave request.
        callback.owner.pickingInProgress = false;
    }
}
