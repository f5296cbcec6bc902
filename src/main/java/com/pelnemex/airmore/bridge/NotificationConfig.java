package com.pelnemex.airmore.bridge;

import android.app.Notification;

/**
 * NotificationProvider.getNotification() 的返回值。
 */
public class NotificationConfig {
    /**
     * 前台服务通知
     */
    public Notification notification = null;

    /**
     * 前台服务通知 ID
     */
    public int notificationId = 1010;
}
