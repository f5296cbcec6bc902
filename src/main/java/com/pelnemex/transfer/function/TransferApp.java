/*
 * Process-wide singleton that holds the application context and starts the transfer subsystems.
 * Callers first call init(Application) to store the context, then registerComponents(), which
 * loads persisted data, starts the device and transfer managers, registers Wi-Fi/connectivity and
 * screen receivers and initialises multicast. The static context is shared by the version helpers,
 * by MainHandler and by every component started here, so none of them work before init. showToast
 * hands text to a MainHandler on the main looper, so it can be called from any thread.
 */
package com.pelnemex.transfer.function;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnemex.airmore.bridge.NotificationConfig;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.multicast.MulticastClient;
import com.pelnemex.transfer.function.multicast.MulticastServer;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.download.TransferInfoManager;
import com.pelnemex.transfer.function.persist.PersistDataMgr;
import com.pelnemex.transfer.function.receiver.ScreenReceiver;
import com.pelnemex.transfer.function.wifi.WifiChangeReceiver;

/**
 * Built lazily through the Holder idiom, so the handler exists as soon as getInstance is first
 * called.
 */
public class TransferApp {
    private Handler handler;
    /**
     * Static and set only by init; it stays null until then.
     */
    protected static Context context;
    NotificationConfig listener;
    private static Application application;

    public TransferApp() {
        handler = new MainHandler(this, Looper.getMainLooper());
    }

    /**
     * The holder class loads on first call, giving one thread-safe instance without locking.
     */
    public static TransferApp getInstance() {
        return Holder.instance;
    }


    private static class Holder {
        public static final TransferApp instance = new TransferApp();
    }


    public static Context getContext() {
        return context;
    }

    /**
     * app初始化时，最外层传入application
     */
    public TransferApp init(Application application) {
        // Keeps the application context rather than the Application object so the static field
        // holds no shorter-lived context.
        context = application.getApplicationContext();
        TransferApp.application = application;
        return this;
    }


    /**
     * Returns 0 when the package lookup fails for any reason, since the exception is printed and
     * swallowed.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }


    /**
     * Needs init first, because each step below reads the static context. Each call registers a
     * new WifiChangeReceiver and ScreenReceiver. Returns this so it can be chained after init.
     */
    public TransferApp registerComponents() {
        PersistDataMgr.getInstance().load(context);
        ConnectedDeviceManager.getInstance().start(context);
        TransferInfoManager.getInstance().init(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new WifiChangeReceiver(), filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_SCREEN_OFF);
        filter2.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(new ScreenReceiver(), filter2);
        // A multicast failure is only logged, so the rest of the setup stays in place; if the
        // client fails, the server is not initialised.
        try {
            MulticastClient.getInstance().init(context);
            MulticastServer.getInstance().init(context);
        } catch (Exception e) {
            Logger.error("广播初始化出现问题");
        }

        return this;
    }

    public void setListener(NotificationConfig listener) {
        this.listener = listener;
    }

    public NotificationConfig getListener() {
        return listener;
    }

    /**
     * 得到安装包版本名
     */
    public static String getVersionName() {
        // Returns null when the package is not found.
        String versionName = null;
        try {
            PackageInfo packInfo = getContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Posts code 1 through the handler so the toast is built on the main thread whatever thread
     * calls this.
     */
    public void showToast(String text) {
        Message message = new Message();
        message.what = 1;
        message.obj = text;
        handler.sendMessage(message);
    }
}
