/*
 * Fills five of CallbackHub's slots with this package's default implementations in one register
 * call, giving each implementation this registrar as its host. Calling register again replaces
 * every one of those slots with fresh instances.
 */
package com.pelnemex.airmore.bridge;

import android.content.Context;

/**
 * {@link CallbackHub} 注册器：将各回调实现填入枢纽槽位。
 */
public class CallbackRegistrar {

    /**
     * Lazy holder idiom: the shared instance is created on the first getInstance call.
     */
    private static class Holder {
        public static final CallbackRegistrar instance = new CallbackRegistrar();
    }

    public static CallbackRegistrar getInstance() {
        return Holder.instance;
    }

    /**
     * Leaves the AuthDialogListener slot untouched, so any value set earlier through
     * setAuthDialogListener survives.
     */
    public void register(Context context) {
        // --- NotificationProvider：使用 ForegroundNotificationManager 构建通知 ---
        CallbackHub.getInstance().setNotificationProvider(new NotificationSupplier(this));

        // --- ActivityProvider：返回当前栈顶 Activity ---
        CallbackHub.getInstance().setActivityProvider(new TopActivityProvider(this));

        // --- HostStarter：拉起 MPHostActivity ---
        CallbackHub.getInstance().setHostStarter(new MPHostStarter(this));

        // --- AlbumNameProvider：从 GlobalApplication.getAppContext() 获取资源字符串 ---
        CallbackHub.getInstance().setAlbumNameProvider(new AlbumNameSupplier(this));

        // --- AuthDialogDisplay：启动 AuthDialogHostActivity，由用户决定 ---
        CallbackHub.getInstance().setAuthDialogDisplay(new DefaultAuthDialogDisplay(this));
    }
}
