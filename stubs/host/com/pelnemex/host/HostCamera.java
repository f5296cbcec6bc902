package com.pelnemex.host;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Host side, not the app: the phone's back camera and the display's surfaces. The camera looks at a
 * picture the user gives (--camera FILE, or {@link #point}): held upright in front of the phone, its
 * longer side covers 3/5 of the camera's shorter side, on a grey background. Each preview frame the app
 * asks for (the one-shot callback) comes 100 ms later on the main looper, as NV21, as a camera turned
 * 90 degrees (as on most phones) sees it. Robolectric gives a SurfaceView no surface: here each one
 * shown in the top activity gets one (surfaceCreated), and loses it when it is no longer shown.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    private static final String PREVIEW_SIZES = "1920x1080,1280x960,1280x720,640x480,320x240";
    private static final Set<SurfaceHolder> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());
    private static BufferedImage picture;
    private static byte[] frame;

    @RealObject
    private Camera camera;

    /** Puts the back camera into the phone, looking at the given picture (none: it sees grey). */
    public static void install(String pictureFile) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        point(pictureFile == null ? null : new File(pictureFile));
    }

    /** The user holds another picture in front of the camera. */
    public static void point(File file) {
        try {
            picture = file == null ? null : ImageIO.read(file);
            frame = null;
        } catch (IOException e) {
            throw new IllegalArgumentException("camera: can't read " + file, e);
        }
    }

    @Implementation
    protected static Camera open(int id) {
        Camera opened = ShadowCamera.open(id);
        Camera.Parameters parameters = opened.getParameters();
        // Whatever camera id is opened, it offers these fixed preview sizes, not the ones a real
        // sensor reports.
        parameters.set("preview-size-values", PREVIEW_SIZES);
        opened.setParameters(parameters);
        return opened;
    }

    @Override
    @Implementation
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        if (callback != null) {
            // Always on the main looper. If preview is not running 100 ms later, no frame ever
            // comes, whereas Android holds the callback until a frame arrives.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (isPreviewing() && !isReleased()) {
                    super.setOneShotPreviewCallback(null);
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    callback.onPreviewFrame(frame(size.width, size.height), camera);
                }
            }, 100);
        }
    }

    /** The picture as the sensor sees it: luminance plane, then the chroma plane (grey). */
    private static synchronized byte[] frame(int width, int height) {
        if (frame == null || frame.length != width * height * 3 / 2) {
            frame = new byte[width * height * 3 / 2];
            // Chroma stays 128, so frames have no colour, unlike a real camera's.
            java.util.Arrays.fill(frame, (byte) 128);
            if (picture != null) {
                // Upright on the display, the frame is height x width (the sensor is turned 90 degrees).
                float scale = 0.6f * height / Math.max(picture.getWidth(), picture.getHeight());
                float left = (height - picture.getWidth() * scale) / 2;
                float top = (width - picture.getHeight() * scale) / 2;
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int px = (int) ((height - 1 - y - left) / scale);
                        int py = (int) ((x - top) / scale);
                        if (px >= 0 && py >= 0 && px < picture.getWidth() && py < picture.getHeight()) {
                            int rgb = picture.getRGB(px, py);
                            int luma = (299 * (rgb >> 16 & 0xff) + 587 * (rgb >> 8 & 0xff) + 114 * (rgb & 0xff)) / 1000;
                            frame[y * width + x] = (byte) luma;
                        }
                    }
                }
            }
        }
        return frame.clone();
    }

    /** Gives each SurfaceView shown in the top activity its surface, and takes it from those no longer shown. */
    static void showSurfaces(Activity top) {
        Set<SurfaceHolder> shown = Collections.newSetFromMap(new IdentityHashMap<>());
        if (top != null && !top.isFinishing()) {
            collect(top.getWindow().getDecorView(), shown);
        }
        for (SurfaceHolder holder : shown) {
            if (surfaces.add(holder)) {
                // Only surfaceCreated is called. Android also calls surfaceChanged with the
                // surface's size.
                for (SurfaceHolder.Callback callback : callbacks(holder)) {
                    callback.surfaceCreated(holder);
                }
            }
        }
        for (SurfaceHolder holder : new ArrayList<>(surfaces)) {
            if (!shown.contains(holder)) {
                surfaces.remove(holder);
                for (SurfaceHolder.Callback callback : callbacks(holder)) {
                    callback.surfaceDestroyed(holder);
                }
            }
        }
    }

    private static ArrayList<SurfaceHolder.Callback> callbacks(SurfaceHolder holder) {
        return new ArrayList<>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks());
    }

    private static void collect(View view, Set<SurfaceHolder> shown) {
        if (view.getVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
            return;
        }
        if (view instanceof SurfaceView) {
            shown.add(((SurfaceView) view).getHolder());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
