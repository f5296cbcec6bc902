/*
 * Process-wide singleton that holds a few recording-state flags and a list of listeners; dispatch
 * calls each registered listener in registration order, on the caller's thread. All list access is
 * guarded by the list's own lock.
 */
package com.pelnemex.airmore.state;

import java.util.ArrayList;
import java.util.List;

/**
 * 轻量级事件总线。
 * <p>
 * 用法：通过 {@link #addListener(Listener)} 注册观察者，
 * 调用 {@link #dispatch(String, Object)} 推送事件。
 */
public class EventDispatcher {
    private boolean recording;
    private boolean paused;
    private boolean muted;
    private boolean debug;
    private List<Listener<?>> listeners;

    // 基于静态内部类单例进行创建
    private static class InstanceHolder {
        public final static EventDispatcher INSTANCE = new EventDispatcher();
    }

    public static EventDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private EventDispatcher() {
        muted = false;
        debug = false;
        listeners = new ArrayList<>();
        recording = false;
        paused = false;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Null listeners and listeners already registered, compared with equals, are ignored, so each
     * listener is called at most once per event.
     */
    public void addListener(Listener<?> listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(Listener<?> listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * The cast is unchecked: data of a type a listener does not expect shows up as a
     * ClassCastException at that listener and ends the dispatch there.
     */
    @SuppressWarnings("unchecked")
    public <T> void dispatch(String name, T data) {
        synchronized (listeners) {
            // Iterating over a copy lets a listener add or remove listeners during dispatch
            // without a ConcurrentModificationException; the changes take effect from the next
            // event.
            for (Listener<?> l : new ArrayList<>(listeners)) {
                if (l != null) {
                    ((Listener<T>) l).onEvent(name, data);
                }
            }
        }
    }

    public interface Listener<Data> {
        void onEvent(String name, Data data);
    }
}
