/*
 * Receives the captured screenshot and moves its PNG encoding onto the large executor pool as a
 * ScreenDownloadTask, off the capture callback. It keeps the continuation so that task can resume
 * the suspended download request.
 */
package com.pelnemex.airmore.iJetty.handler;

import android.graphics.Bitmap;

import com.pelnemex.airmore.screen.ScreenCaptureManager;
import com.pelnemex.executor.ExecutorManager;

import org.eclipse.jetty.continuation.Continuation;

final class ScreenDownloadCallback implements ScreenCaptureManager.ScreenshotCallback {
    final Continuation continuation;

    ScreenDownloadCallback(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        ExecutorManager.getLargePool().execute(new ScreenDownloadTask(this, bitmap));
    }
}
