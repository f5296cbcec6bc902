/*
 * Notification listener whose lifecycle, binding and posted or removed callbacks are all native,
 * as is the private a() that yields a list of strings. The static block calls fixHelper.fixfunc
 * when the class is first initialized.
 */
package com.pelnemex.airmore.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.ali.fixHelper;

import java.util.List;

/**
 * Suppresses lint's API-level check for the NotificationListenerService members used here.
 */
@SuppressLint("NewApi")
public class NotifyListenerService extends NotificationListenerService {
    /**
     * Per-instance list with no initializer, so it is null until native code assigns it.
     */
    private List<String> notificationKeys;
    @Override
    public native void onCreate();
    @Override
    public native void onDestroy();
    @Override
    public native void onNotificationPosted(StatusBarNotification sbn);
    @Override
    public native void onNotificationRemoved(StatusBarNotification sbn);
    private native List<String> a();
    @Override
    public native IBinder onBind(Intent intent);
    @Override
    public native boolean onUnbind(Intent intent);
    static {
        fixHelper.fixfunc(new int[]{6633, 6634, 6635, 6636, 6637, 6638, 6639});
    }
}
