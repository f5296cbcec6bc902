/*
 * Runs screen capture on its own Looper thread: run builds an ImageReader and a mirrored
 * VirtualDisplay sized to the current orientation, and FrameListener consumes the frames on that
 * thread. Rotation changes and resize tasks rebuild both through handleRotation, while a
 * screenshot uses a short-lived second display and reader whose ScreenshotListener decodes one
 * image. The listeners share the stopped flag, the frame timestamp and the sizes held here, and
 * release tears everything down and ends the loop.
 */
package com.pelnemex.airmore.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;

import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.common.logger.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("NewApi")
public class ScreenReader extends Thread {

    /**
     * takeScreenshot reads these as the screen size at rotation 0.
     */
    public static int screenWidth;
    public static int screenHeight;
    AtomicBoolean stopped = new AtomicBoolean(false);
    boolean limitFrameRate = false;
    private long createdTime = System.currentTimeMillis();
    private MediaProjection projection;
    // 流输出 ImageReader
    private ImageReader imageReader;
    // 流输出 VirtualDisplay
    private VirtualDisplay display;

    /**
     * baseWidth and baseHeight hold the requested size in natural orientation; displayWidth and
     * displayHeight hold that size, swapped when the current rotation needs it.
     */
    int baseWidth;
    int baseHeight;
    int displayWidth;
    int displayHeight;
    private int dpi;
    private Handler handler;
    WindowManager windowManager;
    int rotation;
    private Surface surface;

    public ScreenReader(MediaProjection projection, int width, int height, int dpi) {
        super("ScreenReader");
        this.projection = projection;
        this.baseWidth = width;
        this.baseHeight = height;
        displayWidth = baseWidth;
        displayHeight = baseHeight;
        this.dpi = dpi;
        windowManager = (WindowManager) AppEnvironment.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void changeSurfaceSize(int w, int h) {
        // The request is dropped if run has not yet created the handler or the thread has ended.
        if (isAlive() && handler != null) {
            handler.post(new SurfaceSizeTask(this, w, h));
        }
    }

    public void setLimitFrameRate(boolean limit) {
        limitFrameRate = limit;
    }

    // 截屏
    public void takeScreenshot(ScreenCaptureManager.ScreenshotCallback callback) {
        if (!isAlive() || handler == null || projection == null) {
            if (callback != null) {
                callback.onBitmap(null);
            }
            return;
        }
        ScreenshotRequest request = new ScreenshotRequest();
        // 计算当前屏幕方向固定宽度
        if (rotation == 0 || rotation == 2) {
            request.width = screenWidth / request.scale;
            request.height = screenHeight / request.scale;
        } else {
            request.width = screenHeight / request.scale;
            request.height = screenWidth / request.scale;
        }

        VirtualDisplay vd2 = null;
        ImageReader vdReader2 = null;
        try {
            Logger.debug("screenshot：start");

            // The display is created without a surface, and the reader's surface is attached only
            // after the listener is set, so the first image reaches ScreenshotListener on the
            // capture thread.
            vd2 = projection.createVirtualDisplay("ScreenReader-ScreenShot", request.width, request.height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, null, null, null);
            vdReader2 = ImageReader.newInstance(request.width, request.height, PixelFormat.RGBA_8888, 2);
            vdReader2.setOnImageAvailableListener(new ScreenshotListener(this, request, vdReader2, vd2, callback), handler);
            vd2.setSurface(vdReader2.getSurface());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e, "screenshot Exception");
            if (vdReader2 != null) {
                vdReader2.close();
            }
            if (vd2 != null) {
                vd2.release();
            }
            // request.bitmap is still null at this point, so a failed setup reports null.
            if (callback != null) {
                callback.onBitmap(request.bitmap);
            }
        }
    }

    public final void requestStop() {
        stopped.set(true);
    }

    @Override
    public void run() {
        // The Looper must exist before the Handler, and the Handler before handleRotation, because
        // prepareReader2 attaches FrameListener to it.
        Looper.prepare();
        handler = new Handler(Looper.myLooper());
        rotation = windowManager.getDefaultDisplay().getRotation();
        handleRotation(rotation);

        // Looper.loop blocks until release quits it, so the starting rotation is announced from a
        // separate thread beforehand.
        new Thread(new RotationLogTask(this)).start();
        Looper.loop();
    }

    /**
     * Order matters: the sizes are swapped first, the new reader is built at those sizes, and then
     * the display is recreated onto the reader's new surface. Any failure is only logged, and
     * capture stays as far as it got.
     */
    public void handleRotation(int rot) {
        try {
            applyOrientation(rot);

            prepareReader2();

            recreateDisplay(rot);
        } catch (Exception e) {
            Logger.error(e, "changeVirtualDisplay exception");
        }
    }

    private void applyOrientation(int rot) {
        if (rot == 0 || rot == 2) {
            displayWidth = baseWidth;
            displayHeight = baseHeight;
        } else {
            displayWidth = baseHeight;
            displayHeight = baseWidth;
        }
    }

    private void recreateDisplay(int rot) {
        if (display != null) {
            display.release();
            display = null;
        }
        try {
            display = projection.createVirtualDisplay("ScreenReader-display", displayWidth, displayHeight, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
            Logger.debug("ScreenReader created virtual display: " + display);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e, "createVirtualDisplay Exception");
            display = null;
        }
    }

    /**
     * Copies the newest image's first plane into a bitmap. Rows may be padded: with width 720,
     * pixel stride 4 and row stride 3072, padding is 192 bytes, so a 768-pixel-wide bitmap is
     * filled and then cropped to 720. Returns null when no image or plane data is available; an
     * exception while copying is printed and the bitmap built so far is returned.
     */
    final Bitmap acquireBitmap(ImageReader reader, int width, int height, Bitmap.Config config) {
        Image image = null;
        try {
            image = reader.acquireLatestImage();
        } catch (Exception e) {
            Logger.error(e, "getBitmap Exception");
            return null;
        }
        if (image == null) {
            Logger.debug("ScreenReader image is null");
            return null;
        }

        Image.Plane[] planes = image.getPlanes();
        if (planes == null) {
            Logger.debug("ScreenReader planes is null");
            return null;
        }
        if (planes.length == 0) {
            Logger.debug("ScreenReader planes len is 0");
            return null;
        }

        ByteBuffer buffer = planes[0].getBuffer();
        if (buffer == null) {
            Logger.debug("ScreenReader planes buffer is null");
            return null;
        }

        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        int rowPadding = rowStride - pixelStride * width;

        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, config);
            bitmap.copyPixelsFromBuffer(buffer);

            image.close();

            // 裁剪
            if (rowPadding > 0) {
                Bitmap temp = bitmap;
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                temp.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    long lastFrameTime;

    /**
     * lastFrameTime starts at 0, so the first frame is always due.
     */
    final boolean isFrameDue() {
        long now = System.currentTimeMillis();
        return now - lastFrameTime > 50;
    }

    /**
     * The previous reader is closed first because the new one replaces it; up to four images may
     * be held, and the saved surface is what recreateDisplay renders into.
     */
    private void prepareReader2() throws IOException {
        Logger.debug("ScreenReader prepareReader() begin " + (imageReader != null));
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        imageReader = ImageReader.newInstance(displayWidth, displayHeight, PixelFormat.RGBA_8888, 4);
        imageReader.acquireLatestImage();
        imageReader.setOnImageAvailableListener(new FrameListener(this), handler);
        surface = imageReader.getSurface();
        Logger.debug("ScreenReader prepareReader() end ");
    }

    /**
     * Order: stop flag first so listeners drop late frames, then reader, display, the projection
     * and finally the capture Looper.
     */
    public void release() {
        requestStop();

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (display != null) {
            display.release();
            display = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
        if (handler != null) {
            // quitSafely ends the loop in run once the messages already due have been handled.
            handler.getLooper().quitSafely();
        }
    }

    /**
     * Holds the screenshot's target size, its result and a scale divisor; a scale of 1 means full
     * screen size.
     */
    public class ScreenshotRequest {
        public int width;
        public int height;
        public Bitmap bitmap;
        public int scale = 1;
    }
}
