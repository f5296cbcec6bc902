/*
 * Receives the captured screenshot and moves the saving onto the large executor pool. It carries
 * its owning connection so the task can clear that connection's in-progress flag.
 */
package com.pelnemex.airmore.iJetty.server2;

import android.graphics.Bitmap;

import com.pelnemex.airmore.screen.ScreenCaptureManager;
import com.pelnemex.executor.ExecutorManager;

class ScreenshotCallback implements ScreenCaptureManager.ScreenshotCallback {
    final ScreenSocketServlet.ScreenConnection owner;
    ScreenshotCallback(ScreenSocketServlet.ScreenConnection owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        ExecutorManager.getLargePool().execute(new ScreenshotSaveTask(this,bitmap));
    }
}
