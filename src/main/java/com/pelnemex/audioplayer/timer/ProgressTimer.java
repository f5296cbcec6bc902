package com.pelnemex.audioplayer.timer;

import android.os.Handler;

/**
 * Sends message 256 to the handler once a second while started, so the player screen can refresh
 * its progress bar and elapsed time.
 */
public class ProgressTimer implements Runnable {
    public static final int MSG_PROGRESS = 256;
    private static final long PERIOD = 1000;
    private final Handler handler;
    private boolean running;

    public ProgressTimer(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starting again while running restarts the period instead of adding a second tick.
     */
    public void start() {
        stop();
        running = true;
        // The first tick is immediate, and the next ones follow every 1000 ms.
        handler.post(this);
    }

    public void stop() {
        running = false;
        // removeCallbacks drops only pending runs of this Runnable. A message 256 already sent can
        // still arrive after stop.
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        handler.sendEmptyMessage(MSG_PROGRESS);
        // Reschedules itself, so the chain goes on until stop() clears running.
        handler.postDelayed(this, PERIOD);
    }
}
