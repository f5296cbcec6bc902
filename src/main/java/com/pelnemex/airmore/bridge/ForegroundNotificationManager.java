/*
 * Builds the foreground-service notification on demand: build creates a fresh NotificationConfig
 * with id 1010, fills its notification in buildForegroundNotification and returns it. The
 * notification shows the app name and a message, and tapping it opens HomeActivity through a
 * PendingIntent. The config lives in a singleton field that each build overwrites. If any step
 * throws, the error is logged and the returned config keeps a null notification.
 */
package com.pelnemex.airmore.bridge;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.phone.transfer.GlobalApplication;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.activity.HomeActivity;

/**
 * 构建前台服务通知：点击通知跳转 {@link HomeActivity}。
 */
public class ForegroundNotificationManager {

    /**
     * Shared by build and buildForegroundNotification; holds the config currently being filled.
     */
    private NotificationConfig config = null;

    private ForegroundNotificationManager() {
    }

    private static class Holder {
        public static final ForegroundNotificationManager instance = new ForegroundNotificationManager();
    }

    public static ForegroundNotificationManager getInstance() {
        return Holder.instance;
    }

    /**
     * 构建 NotificationConfig，包含前台服务通知与通知 ID。
     * 点击通知跳转 HomeActivity。
     */
    public NotificationConfig build() {
        config = new NotificationConfig();
        // Same value as the PendingIntent request code below.
        config.notificationId = 1010;
        buildForegroundNotification();
        return config;
    }

    /**
     * 构建前台通知并写入 config；失败时仅记录日志。
     */
    private void buildForegroundNotification() {
        try {
            final Context appContext = GlobalApplication.getAppContext();

            final Intent intent = new Intent(appContext, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // FLAG_UPDATE_CURRENT makes a later build update the existing PendingIntent with
            // request code 1010; FLAG_IMMUTABLE is required when targeting Android 12 and newer.
            final PendingIntent pendingIntent = PendingIntent.getActivity(
                    appContext, 1010, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
            builder.setSmallIcon(R.mipmap.logo_tf);

            // The large icon is set only on Lollipop and later; older devices show just the small
            // icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Bitmap bitmap = BitmapUtils.drawableToBitmap(
                        appContext.getResources().getDrawable(R.mipmap.logo_tf));
                builder.setLargeIcon(bitmap);
            }

            builder.setContentTitle(appContext.getString(R.string.app_name));
            builder.setContentText(appContext.getString(R.string.notification_message));
            builder.setContentIntent(pendingIntent);
            builder.setWhen(System.currentTimeMillis());
            // The notification stays after being tapped.
            builder.setAutoCancel(false);

            config.notification = builder.build();
            // Reassigns the small icon directly on the built Notification after build().
            config.notification.icon = R.mipmap.logo_tf;
        } catch (Exception e) {
            Logger.error(e, "startForegroundNotification fail");
        }
    }
}
