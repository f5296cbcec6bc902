/*
 * Handler on the decode thread's looper: each DECODE message carries one preview frame, which is
 * cropped to the framing area, decoded with the hints given at construction, and answered with
 * DECODE_FAILED or DECODE_SUCCEEDED to the result handler.
 */
package com.pelnemex.phone.transfer.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pelnemex.phone.transfer.zxing.camera.CameraManager;

import java.util.Map;

/**
 * 解码线程：把一帧预览的扫描框部分交给 zxing，结果发回 CaptureDecodeHandler
 */
final class FrameDecoder extends Handler {
    /**
     * Bundle keys read back by CaptureDecodeHandler on success.
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";
    static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private final Handler resultHandler;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();

    FrameDecoder(Looper looper, Handler resultHandler, CameraManager cameraManager, Map<DecodeHintType, ?> hints) {
        super(looper);
        this.resultHandler = resultHandler;
        this.cameraManager = cameraManager;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        // arg1 and arg2 are the frame width and height set by PreviewCallback.
        if (message.what == CaptureDecodeHandler.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        // A null source, when the framing rect is not known yet, counts as a failed frame.
        if (source != null) {
            try {
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException re) {
                // continue
            } finally {
                // Resets the reader after every attempt, whether or not it decoded, so state from
                // one frame does not carry into the next.
                reader.reset();
            }
        }
        if (rawResult == null) {
            resultHandler.sendEmptyMessage(CaptureDecodeHandler.DECODE_FAILED);
            return;
        }
        // The result object travels as obj; the bundle adds a thumbnail of the cropped area only,
        // not of the whole frame.
        Message message = resultHandler.obtainMessage(CaptureDecodeHandler.DECODE_SUCCEEDED, rawResult);
        Bundle bundle = new Bundle();
        int[] pixels = source.renderThumbnail();
        int thumbnailWidth = source.getThumbnailWidth();
        int thumbnailHeight = source.getThumbnailHeight();
        bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(pixels, 0, thumbnailWidth, thumbnailWidth,
                thumbnailHeight, Bitmap.Config.ARGB_8888));
        // Thumbnail width over crop width, e.g. a 675-wide crop with a 337-wide thumbnail gives
        // about 0.5.
        bundle.putFloat(BARCODE_SCALED_FACTOR, (float) thumbnailWidth / source.getWidth());
        message.setData(bundle);
        message.sendToTarget();
    }
}
