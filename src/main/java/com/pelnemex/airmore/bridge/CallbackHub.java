/*
 * Holds one lazily created instance that keeps a single implementation for each of six callback
 * roles: notification building, top activity lookup, host start, album names, auth dialog display
 * and auth dialog result listening. Each slot is filled by its setter and read back by its getter.
 * A getter returns null until its setter has run, and a later set replaces the earlier value.
 * CallbackRegistrar.register fills every slot except the listener.
 */
package com.pelnemex.airmore.bridge;

import android.app.Activity;

/**
 * 回调枢纽单例：保存各回调实现，并提供对应的存取方法。
 */
public class CallbackHub {

    /**
     * Private, so the only instance is the one created by Holder.
     */
    private CallbackHub() {
    }

    /**
     * Holder is loaded on the first getInstance call, and the JVM runs its initializer exactly
     * once even under concurrent calls, so creation is lazy and needs no locks.
     */
    private static class Holder {
        public static final CallbackHub instance = new CallbackHub();
    }

    public static CallbackHub getInstance() {
        return Holder.instance;
    }

    // ------------------------------------------------------------------
    // NotificationProvider：构建前台服务通知
    // ------------------------------------------------------------------

    private NotificationProvider notificationProvider;

    /**
     * Overwrites any earlier provider; passing null empties the slot.
     */
    public void setNotificationProvider(NotificationProvider provider) {
        this.notificationProvider = provider;
    }

    public NotificationProvider getNotificationProvider() {
        return notificationProvider;
    }

    // ------------------------------------------------------------------
    // ActivityProvider：取当前栈顶 Activity
    // ------------------------------------------------------------------

    private ActivityProvider activityProvider;

    public void setActivityProvider(ActivityProvider provider) {
        this.activityProvider = provider;
    }

    public ActivityProvider getActivityProvider() {
        return activityProvider;
    }

    // ------------------------------------------------------------------
    // HostStarter：启动宿主
    // ------------------------------------------------------------------

    private HostStarter hostStarter;

    public void setHostStarter(HostStarter starter) {
        this.hostStarter = starter;
    }

    public HostStarter getHostStarter() {
        return hostStarter;
    }

    // ------------------------------------------------------------------
    // AlbumNameProvider：取相册名称
    // ------------------------------------------------------------------

    private AlbumNameProvider albumNameProvider;

    public void setAlbumNameProvider(AlbumNameProvider provider) {
        this.albumNameProvider = provider;
    }

    public AlbumNameProvider getAlbumNameProvider() {
        return albumNameProvider;
    }

    // ------------------------------------------------------------------
    // AuthDialogDisplay：显示授权弹窗
    // ------------------------------------------------------------------

    private AuthDialogDisplay authDialogDisplay;

    public void setAuthDialogDisplay(AuthDialogDisplay display) {
        this.authDialogDisplay = display;
    }

    public AuthDialogDisplay getAuthDialogDisplay() {
        return authDialogDisplay;
    }

    // ------------------------------------------------------------------
    // AuthDialogListener：授权弹窗回调监听器
    // ------------------------------------------------------------------

    private AuthDialogListener authDialogListener;

    /**
     * CallbackRegistrar.register does not fill this slot, so it stays null until this setter is
     * called.
     */
    public void setAuthDialogListener(AuthDialogListener listener) {
        this.authDialogListener = listener;
    }

    public AuthDialogListener getAuthDialogListener() {
        return authDialogListener;
    }

    // ------------------------------------------------------------------
    // 内部委托接口
    // ------------------------------------------------------------------

    public interface NotificationProvider {
        /**
         * May return a config whose notification is null when building failed, as
         * ForegroundNotificationManager does.
         */
        NotificationConfig getNotification();
    }

    public interface ActivityProvider {
        /**
         * May return null when no activity is on the stack, as TopActivityProvider does.
         */
        Activity getActivity();
    }

    public interface HostStarter {
        void start();
    }

    public interface AlbumNameProvider {
        String getPhotoAlbumName();

        String getMusicAlbumName();
    }

    public interface AuthDialogDisplay {
        /**
         * DefaultAuthDialogDisplay passes the message to the dialog activity as its IP_KEY extra.
         */
        void showAuthDialog(String message);
    }

    /**
     * action is an int code: 1 accept, 3 refuse, 5 timeout (AuthorizationDialog).
     */
    public interface AuthDialogListener {
        void onAuthAction(int action, String message);
    }
}
