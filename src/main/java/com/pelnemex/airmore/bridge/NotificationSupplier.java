/*
 * Supplies the foreground notification by asking the ForegroundNotificationManager singleton for a
 * NotificationConfig, so every call builds a new one.
 */
package com.pelnemex.airmore.bridge;

/**
 * 提供 NotificationConfig，委托给 {@link ForegroundNotificationManager} 构建。
 */
class NotificationSupplier implements CallbackHub.NotificationProvider {

    final CallbackRegistrar registrar;

    NotificationSupplier(CallbackRegistrar host) {
        this.registrar = host;
    }

    @Override
    public NotificationConfig getNotification() {
        return ForegroundNotificationManager.getInstance().build();
    }
}
