/*
 * Process-wide singleton that owns the current projection and its ScreenReader: start wires them
 * together, stop tears them down, and screenshot and resize requests go to the reader when there
 * is one. ProjectionCallback also clears the running flag when the projection stops.
 */
package com.pelnemex.airmore.screen;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;

/**
 * 管理单进程全局的 MediaProjection / ScreenReader 生命周期。
 * <p>
 * 线程模型：{@link ScreenReader} 自身是一条独立线程，内部维护一个 Handler 用于处理
 * ImageReader 的图像可用回调（采集线程）。
 * </p>
 */
public class ScreenCaptureManager {
    private MediaProjection projection;
    private ScreenReader reader;
    long startTime;
    private long lastRequestTime;

    // 基于静态内部类单例进行创建
    private static class InstanceHolder {
        public final static ScreenCaptureManager INSTANCE = new ScreenCaptureManager();
    }

    public static ScreenCaptureManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ScreenCaptureManager() {
    }

    boolean running = false;

    public boolean isRunning() {
        return running;
    }

    /**
     * With no live reader thread, the callback is answered at once with null.
     */
    public void takeScreenshot(ScreenshotCallback callback) {
        if (reader != null && reader.isAlive()) {
            reader.takeScreenshot(callback);
        } else if (callback != null) {
            callback.onBitmap(null);
        }
    }

    @SuppressLint("NewApi")
    public synchronized ScreenReader start(MediaProjection projection, int width, int height, int dpi, boolean lowLoad) {
        this.projection = projection;
        running = true;
        startTime = System.currentTimeMillis();
        this.projection.registerCallback(new ProjectionCallback(this), null);
        // The reader is returned unstarted; its handler, image reader and display exist only once
        // the caller starts the thread.
        reader = new ScreenReader(projection, width, height, dpi);
        reader.setLimitFrameRate(lowLoad);
        return reader;
    }

    public void changeSurfaceSize(int w, int h) {
        if (reader == null || !canRequest()) {
            return;
        }
        reader.changeSurfaceSize(w, h);
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * lastRequestTime starts at 0, so the first request passes; later ones need more than 2000 ms
     * since the last accepted one, and rejected ones do not reset the clock.
     */
    private boolean canRequest() {
        // 两次请求间隔时间小于一定时长，直接返回
        return System.currentTimeMillis() - lastRequestTime > 2 * 1000;
    }

    public synchronized void stop() {
        if (reader != null) {
            reader.release();
            reader = null;
        }
        projection = null;
    }

    public interface ScreenshotCallback {
        void onBitmap(Bitmap bitmap);
    }
}
