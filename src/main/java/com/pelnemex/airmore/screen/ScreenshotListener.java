/*
 * One-shot listener for a screenshot: on the first image it decodes a bitmap into the request,
 * releases the temporary reader and display made for it, and hands the bitmap, possibly null, to
 * the callback on the capture thread.
 */
package com.pelnemex.airmore.screen;

import android.graphics.Bitmap;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;

import com.pelnemex.common.logger.Logger;

class ScreenshotListener implements android.media.ImageReader.OnImageAvailableListener {
    final ScreenReader owner;
    final ScreenReader.ScreenshotRequest request;
    final ImageReader reader;
    final VirtualDisplay display;
    final ScreenCaptureManager.ScreenshotCallback callback;

    ScreenshotListener(ScreenReader owner, ScreenReader.ScreenshotRequest request, ImageReader reader, VirtualDisplay display, ScreenCaptureManager.ScreenshotCallback callback) {
        this.owner = owner;
        this.request = request;
        this.reader = reader;
        this.display = display;
        this.callback = callback;
    }

    @Override
    public void onImageAvailable(ImageReader iReader) {
        // Once the owner is stopped, the image is ignored and the callback is not called.
        if (owner.stopped.get()) {
            return;
        }
        Logger.debug("ScreenReader screenshot onImageAvailable");
        request.bitmap = owner.acquireBitmap(iReader, request.width, request.height, Bitmap.Config.ARGB_8888);
        // Closing the reader after decoding means no second image is delivered.
        reader.close();
        display.release();
        Logger.debug("ScreenReader screenshot bitmap:" + request.bitmap);
        if (callback != null) {
            callback.onBitmap(request.bitmap);
        }
    }
}
