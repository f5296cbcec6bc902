/*
 * Singleton that stores a token and checks candidates against it, scheduling a delayed message to
 * TimeoutHandler on the main thread each time a token is stored.
 */
package com.pelnemex.airmore.state;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * 令牌守护。
 * <p>
 * 使用单例 + 主线程 Handler：{@link #startTimeout(String)} 保存令牌并在 30 秒后发送超时消息，
 * {@link #matches(String)} 校验令牌。
 */
public class SessionGuard {
    String token;
    private final int mode;
    private Handler handler;
    private boolean enabled;

    private static class InstanceHolder {
        public final static SessionGuard INSTANCE = new SessionGuard();
    }

    private SessionGuard() {
        mode = 0;
        handler = new TimeoutHandler(this, Looper.getMainLooper());
        enabled = true;
    }

    public static SessionGuard getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void startTimeout(String token) {
        this.token = token;
        // Removing the pending message first keeps a single 30 s timer, restarted by each new
        // token.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 30 * 1000L);
    }

    public boolean matches(String number) {
        // Empty input or a disabled guard never matches; with no token stored, equals returns
        // false.
        if (enabled && !TextUtils.isEmpty(number)) {
            return number.equals(token);
        }
        return false;
    }

}
