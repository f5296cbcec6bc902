/*
 * The capture code opens the driver with the preview surface, starts the preview, then asks for
 * single frames through one-shot callbacks that arrive at a handler as messages. configure, run
 * once per open, fixes the preview size and the display rotation that the framing rects depend on.
 * Both rects are computed lazily, cached, and cleared by closeDriver. Methods are synchronized
 * because the decode thread reads the framing rect through buildLuminanceSource while other
 * threads open and close the camera.
 */
package com.pelnemex.phone.transfer.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 摄像头管理：打开后置摄像头、预览、按需取一帧预览数据、闪光灯和扫描框
 */
public final class CameraManager {
    private static final String TAG = "CameraManager";
    /**
     * Preview sizes with more pixels than 1920×1080 are never chosen.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private final Context context;
    private Camera camera;
    /**
     * Tracks whether startPreview ran, so start and stop each take effect once.
     */
    private boolean previewing;
    // 预览控件的大小、预览帧的大小、预览显示时顺时针转过的角度
    private Point viewSize;
    private Point previewSize;
    private int rotation;
    /**
     * Framing rect in view pixels and in preview-frame pixels; both are null until first asked for
     * after an open.
     */
    private Rect framingRect;
    private Rect framingRectInPreview;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 打开后置摄像头，把预览画到 holder 上
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Searches from the highest camera id down and opens the first back-facing one; if
            // none is found, id ends at -1 and an IOException is thrown.
            int id = Camera.getNumberOfCameras() - 1;
            for (; id >= 0; id--) {
                Camera.getCameraInfo(id, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    break;
                }
            }
            Camera theCamera = id < 0 ? null : Camera.open(id);
            if (theCamera == null) {
                throw new IOException("Camera.open() failed to return object from driver");
            }
            camera = theCamera;
            // Configuration runs only on the first open; a repeat call only points the preview at
            // the new holder.
            configure(holder, info);
        }
        camera.setPreviewDisplay(holder);
    }

    private void configure(SurfaceHolder holder, Camera.CameraInfo info) {
        Rect frame = holder.getSurfaceFrame();
        // Before layout the surface frame can be empty, so the display size is used as the view
        // size.
        if (frame != null && !frame.isEmpty()) {
            viewSize = new Point(frame.width(), frame.height());
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            viewSize = new Point(metrics.widthPixels, metrics.heightPixels);
        }
        int displayRotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int degrees = displayRotation == Surface.ROTATION_90 ? 90
                : displayRotation == Surface.ROTATION_180 ? 180
                : displayRotation == Surface.ROTATION_270 ? 270 : 0;
        // Clockwise turn the preview needs, e.g. a sensor at 90 with the display at ROTATION_0
        // gives 90, and at ROTATION_90 gives 0.
        rotation = (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(rotation);

        Camera.Parameters parameters = camera.getParameters();
        // 取宽高比最接近预览控件的预览尺寸，同比例中取最大的
        boolean turned = rotation == 90 || rotation == 270;
        // When turned, the view's height over width is compared with the preview's width over
        // height, e.g. a 1080×1920 view gives 1.778, matching a 1920×1080 preview.
        float viewRatio = turned ? (float) viewSize.y / viewSize.x : (float) viewSize.x / viewSize.y;
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            float bestDiff = Float.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (size.width * size.height > MAX_PREVIEW_PIXELS) {
                    continue;
                }
                float diff = Math.abs((float) size.width / size.height - viewRatio);
                // A size wins if its ratio is closer by more than 0.01, or if it is within 0.01 of
                // the best and larger in area; best starts as the camera's current size.
                if (diff < bestDiff - 0.01f
                        || (diff < bestDiff + 0.01f && size.width * size.height > best.width * best.height)) {
                    best = size;
                    bestDiff = Math.min(diff, bestDiff);
                }
            }
        }
        previewSize = new Point(best.width, best.height);
        parameters.setPreviewSize(best.width, best.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is used only when the setting allows it (default on) and the camera
        // supports the mode.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preferences_auto_focus", true)
                && focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        Log.i(TAG, "preview " + previewSize + " rotation " + rotation + " view " + viewSize);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            // Cleared so the rects are recomputed from the next open's sizes.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Removes any pending one-shot callback so no frame is delivered after the preview
            // stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览数据，以消息 (message, 宽, 高, 数据) 交给 handler
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        // Each call delivers at most one frame, and a second call before it arrives replaces the
        // callback; the call is ignored when not previewing.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new PreviewCallback(handler, message, previewSize));
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // Parameters are written only when the mode is supported and differs from the current one.
        if (flashModes != null && flashModes.contains(mode) && !mode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * 扫描框：预览控件中间的正方形，边长为短边的 5/8；摄像头未打开时为 null
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            // E.g. a 1080×1920 view gives side 675, left 202 and top 622, so the rect is (202,
            // 622, 877, 1297).
            int side = Math.min(viewSize.x, viewSize.y) * 5 / 8;
            int left = (viewSize.x - side) / 2;
            int top = (viewSize.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * 扫描框在预览帧中的位置：预览显示时转过 rotation 度并拉伸到控件大小，这里反过来换算
     */
    synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = getFramingRect();
            if (rect == null) {
                return null;
            }
            int pw = previewSize.x;
            int ph = previewSize.y;
            boolean turned = rotation == 90 || rotation == 270;
            // Scales view pixels to the preview as displayed (width and height swapped when
            // turned), then undoes the rotation. E.g. preview 1920×1080, view 1080×1920, rotation
            // 90: the scale is 1, and (202, 622, 877, 1297) becomes (622, 203, 1297, 878).
            float sx = (float) (turned ? ph : pw) / viewSize.x;
            float sy = (float) (turned ? pw : ph) / viewSize.y;
            Rect r = new Rect((int) (rect.left * sx), (int) (rect.top * sy), (int) (rect.right * sx), (int) (rect.bottom * sy));
            if (rotation == 90) {
                r = new Rect(r.top, ph - r.right, r.bottom, ph - r.left);
            } else if (rotation == 180) {
                r = new Rect(pw - r.right, ph - r.bottom, pw - r.left, ph - r.top);
            } else if (rotation == 270) {
                r = new Rect(pw - r.bottom, r.left, pw - r.top, r.right);
            }
            framingRectInPreview = r;
        }
        return framingRectInPreview;
    }

    /**
     * 预览帧 (YUV) 中扫描框那一块的亮度数据
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Null while the camera is closed, which FrameDecoder treats as a failed frame.
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
