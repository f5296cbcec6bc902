/*
 * Builds the zxing hints, starts a decode thread with a FrameDecoder on its looper, then starts
 * the preview and asks for the first frame. The scanning flag keeps frame requests to one at a
 * time; quit stops the preview and the thread and drops queued messages.
 */
package com.pelnemex.phone.transfer.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.pelnemex.phone.transfer.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫描流程（主线程）：开预览，一次取一帧交给解码线程；解不出再取下一帧，解出后交给 CaptureFragment，
 * 直到 RESTART_PREVIEW 再继续扫
 */
final class CaptureDecodeHandler extends Handler {
    /**
     * DECODE goes to FrameDecoder together with a frame; the other three codes are handled here.
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;
    static final int RESTART_PREVIEW = 4;

    private final CaptureFragment fragment;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final FrameDecoder frameDecoder;
    /**
     * True from a frame request until a result arrives or quit runs; while it is true, restarts
     * are ignored and each failed frame leads to another request.
     */
    private boolean scanning;

    CaptureDecodeHandler(CaptureFragment fragment, Vector<BarcodeFormat> decodeFormats,
                         Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        this.cameraManager = cameraManager;

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // No formats given means QR codes only.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        frameDecoder = new FrameDecoder(decodeThread.getLooper(), this, cameraManager, hints);

        // The camera must already be open: startPreview and requestPreviewFrame do nothing without
        // one.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // Cleared before the result is handed over, so no new frame is requested until
                // RESTART_PREVIEW arrives, e.g. from the dialog's cancel button.
                scanning = false;
                Bundle bundle = message.getData();
                Bitmap barcode = bundle.getParcelable(FrameDecoder.BARCODE_BITMAP);
                float scaleFactor = bundle.getFloat(FrameDecoder.BARCODE_SCALED_FACTOR, 1.0f);
                fragment.handleDecodeResult((Result) message.obj, barcode, scaleFactor);
                break;
            case DECODE_FAILED:
                // A failure that arrives after a result or after quit is dropped instead of
                // starting another frame.
                if (scanning) {
                    cameraManager.requestPreviewFrame(frameDecoder, DECODE);
                }
                break;
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            default:
                break;
        }
    }

    private void restartPreviewAndDecode() {
        if (!scanning) {
            scanning = true;
            cameraManager.requestPreviewFrame(frameDecoder, DECODE);
            fragment.refreshViewfinder();
        }
    }

    void quit() {
        scanning = false;
        cameraManager.stopPreview();
        // join waits for the decode thread to end, so no decode keeps running after the camera
        // stops.
        decodeThread.quit();
        try {
            // Wait at most half a second; should only take ten milliseconds or so.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops result and failure messages the decode thread queued before it ended, so the
        // fragment gets no result after quit.
        removeCallbacksAndMessages(null);
    }
}
