/*
 * CameraManager installs one as a one-shot callback for each frame request, and the frame is
 * posted to the handler so work on it runs on that handler's thread. Width and height come from
 * the configured preview size, not from the camera.
 */
package com.pelnemex.phone.transfer.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame to the handler as message (what, width, height, data).
 */
final class PreviewCallback implements Camera.PreviewCallback {
    private final Handler handler;
    private final int message;
    private final Point previewSize;

    PreviewCallback(Handler handler, int message, Point previewSize) {
        this.handler = handler;
        this.message = message;
        this.previewSize = previewSize;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        handler.obtainMessage(message, previewSize.x, previewSize.y, data).sendToTarget();
    }
}
