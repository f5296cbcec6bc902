/*
 * Keeps a single delayed CloseActivityRunnable on the main looper; every method here first removes
 * any pending one, so at most one is ever queued.
 */
package com.pelnemex.phone.transfer.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫描页面 5 分钟无结果时关闭页面，免得摄像头一直开着耗电
 */
final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    InactivityTimer(Activity activity) {
        finishTask = new CloseActivityRunnable(activity);
    }

    /**
     * Restarts the countdown: calling it again before the delay ends moves the close back a full
     * five minutes.
     */
    void onActivity() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    void onResume() {
        onActivity();
    }

    void onPause() {
        handler.removeCallbacks(finishTask);
    }

    void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
