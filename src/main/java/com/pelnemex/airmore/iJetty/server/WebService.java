/*
 * An Android service that hosts the embedded Jetty server and keeps the single-client state. On
 * start it shows a foreground notification when the callback hub supplies one. It then restores
 * the remembered client address and time from shared preferences and starts a thread that binds
 * the first free port from 2333 upward, builds the context through ServletRegistrar, and blocks in
 * join until the server stops. On destroy it stops the server on another thread and writes the
 * client state back. The static port, server, lastRequestTime and lastRemoteAddr are read and
 * written by AuthFilter and ServerManager too.
 */
package com.pelnemex.airmore.iJetty.server;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetworkUtil;
import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.airmore.bridge.CallbackHub;
import com.pelnemex.airmore.bridge.NotificationConfig;
import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.airmore.storage.SharedPrefsManager;
import com.pelnemex.airmore.storage.StorageUtil;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

public class WebService extends Service {

    /**
     * Holds the port that was actually bound, which is higher than 2333 when lower ports are
     * taken.
     */
    public static int port = 2333;
    /**
     * Null means no server; onStartCommand and StartServerTask test for null before starting, and
     * both stop paths set it back to null.
     */
    private static Server server;

    /**
     * Epoch milliseconds of the last accepted request from the remembered client; 0 means none.
     */
    public static long lastRequestTime = 0L;
    /**
     * An empty string means no client is remembered.
     */
    public static String lastRemoteAddr = "";

    public WebService() {
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WebService.class);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WebService.class);
        context.stopService(intent);
    }

    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so each create is paired with exactly one
        // unregister.
        registerReceiver(batteryReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        // Upload, ringtone and screenshot folders under the storage root.
        StorageUtil.initAppSavePath(StorageUtil.storageRoot);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start requests while a server exists only log, so the notification and server
        // thread are set up once per running server.
        if (server != null) {
            Logger.debug("服务器已经开启1");
        } else {
            showForegroundNotification();
            startServer();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        saveState();
        unregisterReceiver(batteryReceiver);
        stopForeground(true);
        cancelForegroundNotification();
        super.onDestroy();
    }

    private synchronized void startServer() {
        Logger.debug("启动中。。。");
        // Restored before the thread starts, so AuthFilter already knows the remembered client
        // when the first request arrives.
        restoreLastState();
        Thread mWebServer = new Thread(new StartServerTask());
        mWebServer.start();
    }

    private void restoreLastState() {
        SharedPrefsManager instance = SharedPrefsManager.getInstance();
        lastRequestTime = instance.
                getLong2("base_info",
                        "Last_RequestTime", 0L);
        lastRemoteAddr =
                instance.getString2("base_info",
                        "Last_RemoteAddr", "");
        long currentTimeMillis = System.currentTimeMillis();
        // If a client was recorded less than twelve hours ago, the dispatcher is paused, just as
        // ServerManager.saveClient does. For example, a client saved three hours ago pauses it,
        // and one saved thirteen hours ago does not.
        if (!"".equals(lastRemoteAddr) && (currentTimeMillis - lastRequestTime) < 12 * 60 * 60 * 1000L) {
            EventDispatcher.getInstance().setPaused(true);
        }
    }

    private synchronized void saveState() {
        // With no server, nothing is stopped or saved and the paused flag is left as it is.
        if (server != null) {
            // The stop runs on its own thread, so the saving below does not wait for Jetty to shut
            // down.
            Thread mWebServerStop = new Thread(new StopServerTask());
            mWebServerStop.start();
            SharedPrefsManager instance = SharedPrefsManager.getInstance();
            long lastRequestTime = instance.
                    getLong2("base_info",
                            "Last_RequestTime", 0L);
            // The local variable shadows the static field, so this.lastRequestTime reads the
            // static. The stored time only moves forward: in memory 1000 and stored 900 writes
            // 1000, while in memory 800 keeps 900.
            if (this.lastRequestTime > lastRequestTime) {
                instance.putLong("base_info",
                        "Last_RequestTime",
                        this.lastRequestTime);
            }
            // An empty address is not written, so the stored address is kept.
            if (!TextUtils.isEmpty(lastRemoteAddr)) {
                instance.putString("base_info",
                        "Last_RemoteAddr",
                        lastRemoteAddr);
            }
            EventDispatcher.getInstance().setPaused(false);

        }
    }

    private void showForegroundNotification() {
        try {
            CallbackHub.NotificationProvider notificationProvider = CallbackHub.getInstance().getNotificationProvider();
            if (notificationProvider != null) {
                NotificationConfig config = notificationProvider.getNotification();
                // Goes to the foreground only when the provider returns a config with a
                // notification; any exception is logged and the service keeps running without the
                // foreground state.
                if (config != null && config.notification != null) {
                    startForeground(config.notificationId, config.notification);
                }
            }
        } catch (Exception e) {
            Logger.exception(e, "startForegroundNotification fail");
        }
    }

    public void cancelForegroundNotification() {
        CallbackHub.NotificationProvider notificationProvider = CallbackHub.getInstance().getNotificationProvider();
        if (notificationProvider != null) {
            NotificationConfig config = notificationProvider.getNotification();
            if (config != null && config.notification != null) {
                // Cancels by the same id that startForeground used.
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                mNotificationManager.cancel(config.notificationId);
            }
        }
    }

    class StopServerTask implements Runnable {

        @Override
        public void run() {
            try {
                if (server != null) {
                    server.stop();
                    server = null;
                    // Clearing the recording flag and sending SERVER_STARTED with false mirror
                    // what StartServerTask does after a successful start.
                    EventDispatcher.getInstance().setRecording(false);

                    EventDispatcher.getInstance().dispatch("SERVER_STARTED", false);
                    Logger.debug("服务器关闭！");
                }
            } catch (Exception err) {
                // The reference is dropped even if stop fails, so the next onStartCommand can
                // build a new server.
                server = null;
                Logger.exception(err, "stop WebService Exception");
            }
        }
    }

    class StartServerTask implements Runnable {

        @Override
        public void run() {
            // Locks the class object, so two start threads cannot both see a null server and
            // create two servers.
            synchronized (WebService.class) {
                try {
                    if (server != null) {
                        Logger.debug("服务器已经开启2");
                    } else {
                        Logger.debug("正在启动服务器！");
                        int newPort = 2333;
                        // Tries ports upward one at a time: if 2333 and 2334 are in use, 2335 is
                        // bound.
                        while (NetworkUtil.isPortInUse(newPort)) {
                            Logger.debug(newPort + " 端口被占用，正在尝试其他端口！");
                            newPort += 1;
                        }

                        port = newPort;
                        Logger.debug("找到未使用端口：" + port);
                        server = new Server(port);
                        // Setting -1 here and on the context below removes Jetty's limit on form
                        // body size.
                        server.setAttribute("org.eclipse.jetty.server.Request.maxFormContentSize", -1);


                        // SESSIONS turns on HTTP session support for the servlets.
                        ServletContextHandler context = new ServletContextHandler(
                                ServletContextHandler.SESSIONS);
                        context.setContextPath("/");
                        context.setMaxFormContentSize(-1);
                        server.setHandler(context);
                        ServletRegistrar.registerServlets(context);
                        server.start();

                        Logger.debug("服务器地址:" +
                                NetworkUtil.getLocalIpAddress(AppEnvironment.getContext()) + ":" + port);

                        EventDispatcher.getInstance().setRecording(true);
                        EventDispatcher.getInstance().dispatch("SERVER_STARTED", true);

                        // Blocks this thread, still holding the class lock, until the server
                        // stops; a second start thread waits at the lock until then.
                        server.join();
                    }
                } catch (Exception err) {
                    // Any failure clears the reference and stops the service; onDestroy then finds
                    // no server and saves nothing.
                    server = null;
                    stopSelf();
                    Logger.exception(err, "start WebService Exception");
                }
            }
        }
    }

}
