package com.pelnemex.host;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/**
 * Host side, not the app: the phone's screen capture (MediaProjection). The user allows the system's
 * "start recording?" prompt ({@link #answer}); each virtual display the projection makes mirrors the
 * screen: every frame (Host.pump) it gets what {@link Host#picture} draws, scaled to the display's size,
 * posted to the ImageReader behind its surface, which hands the latest frame out as an RGBA image.
 */
@Implements(MediaProjection.class)
public class HostScreen {
    /** The live virtual displays and their sizes. */
    private static final Map<VirtualDisplay, int[]> displays = new ConcurrentHashMap<>();
    /** The image readers, by their surfaces. */
    private static final Map<Surface, Reader> readers = Collections.synchronizedMap(new IdentityHashMap<>());

    private final Map<MediaProjection.Callback, Handler> callbacks = new ConcurrentHashMap<>();

    /** The system's screen capture prompt: the user taps "Start now". Null for any other intent. */
    static Instrumentation.ActivityResult answer(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        Intent prompt = app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        if (intent.getComponent() == null || !intent.getComponent().equals(prompt.getComponent())) {
            return null;
        }
        System.out.println("host: screen capture allowed");
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent());
    }

    /** One frame of the screen, into every virtual display that has a surface. */
    static void show(Host host) {
        if (displays.isEmpty() || host.window() == null) {
            return;
        }
        Bitmap screen = host.picture();
        for (Map.Entry<VirtualDisplay, int[]> display : displays.entrySet()) {
            Reader reader = readers.get(display.getKey().getSurface());
            if (reader != null) {
                reader.post(Bitmap.createScaledBitmap(screen, display.getValue()[0], display.getValue()[1], true));
            }
        }
    }

    @Implementation
    protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
    }

    @Implementation
    protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
        callbacks.put(callback, handler != null ? handler : new Handler(Looper.myLooper()));
    }

    /**
     * No callback has to be registered first here, and the callback and handler passed in are
     * never called. From Android 14, a projection with no registered callback throws
     * IllegalStateException.
     */
    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags, Surface surface,
                                                  VirtualDisplay.Callback callback, Handler handler) {
        VirtualDisplay display = ReflectionHelpers.callConstructor(VirtualDisplay.class, from(DisplayManagerGlobal.class, null),
                from(Display.class, null), from(IVirtualDisplayCallback.class, null), from(Surface.class, surface));
        displays.put(display, new int[]{width, height});
        return display;
    }

    @Implementation
    protected void stop() {
        for (Map.Entry<MediaProjection.Callback, Handler> callback : callbacks.entrySet()) {
            callback.getValue().post(callback.getKey()::onStop);
        }
    }

    /** The projection the prompt's answer gives: one for RESULT_OK, none if the user cancelled. */
    @Implements(MediaProjectionManager.class)
    public static class Manager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            return resultCode != Activity.RESULT_OK || resultData == null ? null : ReflectionHelpers.callConstructor(MediaProjection.class,
                    from(Context.class, RuntimeEnvironment.getApplication()), from(IMediaProjection.class, null),
                    from(DisplayManager.class, null));
        }
    }

    @Implements(VirtualDisplay.class)
    public static class Mirror {
        @RealObject
        private VirtualDisplay display;

        @Implementation
        protected void setSurface(Surface surface) {
            ReflectionHelpers.setField(display, "mSurface", surface);
        }

        @Implementation
        protected void release() {
            displays.remove(display);
        }
    }

    /** The reader behind a surface: the frames posted to it, and who listens for them. */
    @Implements(ImageReader.class)
    public static class Reader {
        @RealObject
        private ImageReader reader;
        private Surface surface;
        private Bitmap latest;
        private ImageReader.OnImageAvailableListener listener;
        private Handler handler;

        @Implementation
        protected synchronized Surface getSurface() {
            if (surface == null) {
                surface = new Surface();
                readers.put(surface, this);
            }
            return surface;
        }

        @Implementation
        protected synchronized void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler != null ? handler : new Handler(Looper.myLooper());
        }

        /** A new frame; the reader hears of it unless it has yet to hear of the one before, which it replaces. */
        synchronized void post(Bitmap frame) {
            boolean heard = latest == null;
            latest = frame;
            if (listener != null && heard) {
                ImageReader.OnImageAvailableListener to = listener;
                handler.post(() -> to.onImageAvailable(reader));
            }
        }

        @Implementation
        protected synchronized Image acquireLatestImage() {
            Bitmap frame = latest;
            latest = null;
            return frame == null ? null : new Frame(frame);
        }

        @Implementation
        protected synchronized void close() {
            listener = null;
            readers.remove(surface);
        }
    }

    /** A frame as the reader gives it: one plane of RGBA pixels, rows without padding. */
    private static class Frame extends Image {
        private final int width;
        private final int height;
        private final ByteBuffer pixels;

        Frame(Bitmap bitmap) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            pixels = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(pixels);
            pixels.rewind();
        }

        @Override
        public int getFormat() {
            return PixelFormat.RGBA_8888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            // Always 0 here; Android gives the frame's time in nanoseconds.
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{new Plane() {
                @Override
                public int getRowStride() {
                    return width * 4;
                }

                @Override
                public int getPixelStride() {
                    return 4;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return pixels;
                }
            }};
        }

        /**
         * Closing frees nothing here, and the reader hands out frames without limit. In Android,
         * acquireLatestImage throws once maxImages images are open.
         */
        @Override
        public void close() {
        }
    }
}
