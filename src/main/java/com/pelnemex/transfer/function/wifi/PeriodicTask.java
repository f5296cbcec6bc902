/*
 * Base for a retry loop on its own thread: subclasses supply onAttempt and onGiveUp, while
 * TaskLoop reads the counter, limit, interval and stop flag kept here, with defaults of 8 attempts
 * 1000 ms apart until start replaces them.
 */
package com.pelnemex.transfer.function.wifi;

public abstract class PeriodicTask {
    int attempts;
    int maxAttempts ;
    int intervalMillis ;
    boolean stopped;
    private Thread thread;

    public PeriodicTask() {
        attempts = 0;
        maxAttempts = 8;
        intervalMillis = 1000;
        stopped = false;
        thread = null;
        thread = new Thread(new TaskLoop(this));
    }

    public void start(int maxAttempts, int intervalMillis) {
        this.maxAttempts = maxAttempts;
        this.intervalMillis = intervalMillis;
        // The thread is built in the constructor and started here, so start can be called only
        // once per instance; a second call throws IllegalThreadStateException.
        thread.start();
    }

    public void stop() {
        // Only sets a flag; the loop notices it at the top of its next pass, after any sleep in
        // progress.
        stopped = true;
    }

    public abstract void onAttempt();

    public abstract void onGiveUp();

}
