/*
 * Android service that hosts the embedded Jetty server in a static field shared with the filter
 * and the restart task. onStartCommand either reports a server that is already running or calls
 * startServer, which runs ServerStartTask on a new thread. That task picks a free port from 6777
 * upward, builds the context through ServletRegistry, starts the server and blocks in join.
 * onDestroy stops the server on another thread. Results are posted as IntEvent values on EventBus:
 * 1 for running, 2 for stopped, 3 for a failed start.
 */
package com.pelnemex.transfer.function.jetty.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetworkUtil;
import com.pelnemex.transfer.function.TransferApp;
import com.pelnemex.transfer.function.connect.IntEvent;
import com.pelnemex.transfer.function.multicast.MulticastServer;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.greenrobot.eventbus.EventBus;

public class TransferWebService extends Service
{
  private final int notificationId = 1010;
  private static String logTag = "TransferWebService";
  static Server server;
  /**
   * ServerStartTask overwrites this with the first free port it finds; for example, it becomes
   * 6779 when 6777 and 6778 are both in use.
   */
  public static int port = 6777;
  public static String hostAddress = "";
  /**
   * AuthorizationFilter sets this, in epoch milliseconds, each time a listed device passes its
   * check.
   */
  public static long lastAccessTime = 0L;

  public static void startService(Context ctx) {
    Logger.log(logTag + "start TransferWebService");
    Intent intent = new Intent();
    intent.setClass(ctx, TransferWebService.class);
    ctx.startService(intent);
  }

  public static void stopService(Context ctx) {
    Logger.log(logTag + "stop TransferWebService");
    Intent intent = new Intent();
    intent.setClass(ctx, TransferWebService.class);
    ctx.stopService(intent);
  }

  public static void restartService(Context ctx) {
    // Runs on a pool thread because RestartTask sleeps in a loop until the server field clears.
    ExecutorManager.getLargePool().execute(new RestartTask(ctx));
  }

  public IBinder onBind(Intent intent)
  {
    return null;
  }

  public void onCreate()
  {
    super.onCreate();
  }

  public int onStartCommand(Intent intent, int flags, int startId)
  {
    Logger.log(logTag + "onStartCommand");
    if (Build.VERSION.SDK_INT < 17) {
      // Below API 17 the Wi-Fi sleep policy setting is written here, and onDestroy writes 0 back.
      Settings.System.putInt(getContentResolver(), "wifi_sleep_policy", 2);
    }

    int i = 0;
    if (server != null) {
      Logger.log(logTag + "服务器已经开启1");
      IntEvent intEvent = new IntEvent();
      intEvent.value = 1;
      EventBus.getDefault().post(intEvent);
      i = super.onStartCommand(intent, 1, startId);
    }
    else
    {
      startServer();
      // startServer only spawns a thread, so the service goes foreground before the server has
      // actually opened.
      startForeground(1010, TransferApp.getInstance().getListener().notification);
      i = super.onStartCommand(intent, 1, startId);
    }
    return i;
  }

  public void onDestroy()
  {
    Logger.log(logTag + "onDestroy");
    // stopServer works asynchronously, so foreground state and the setting are reset before Jetty
    // has finished stopping.
    stopServer();
    stopForeground(true);
    Settings.System.putInt(getContentResolver(), "wifi_sleep_policy", 0);
    super.onDestroy();
  }

  private synchronized void startServer() {
    Logger.log(logTag + "启动中。。。");
    // Called here and again inside ServerStartTask once the port is known.
    initSession();

    Thread thread = new Thread(new ServerStartTask());
    thread.start();
  }

  private void initSession() {
    PersistDataMgr.getInstance().initSelfInfo();
  }

  private synchronized void stopServer() {
    if (server != null) {
      Thread thread = new Thread(new ServerStopTask());
      thread.start();
    }
    else {
      // With no server to stop, value 2 is posted at once so listeners still receive a stopped
      // notice.
      IntEvent intEvent = new IntEvent();
      intEvent.value = 2;
      EventBus.getDefault().post(intEvent);
    }
  }

  class ServerStopTask
    implements Runnable
  {
    ServerStopTask()
    {
    }

    public void run()
    {
      try {
        if (TransferWebService.server != null) {
          TransferWebService.server.stop();
          // RestartTask polls for this null before it starts the service again.
          TransferWebService.server = null;

          IntEvent intEvent = new IntEvent();
          intEvent.value = 2;
          EventBus.getDefault().post(intEvent);
          Logger.log(TransferWebService.logTag + "服务器关闭！");
        }
      } catch (Exception e) {
        // The field is cleared on failure too, so a waiting RestartTask can continue.
        TransferWebService.server = null;
        Logger.error(TransferWebService.logTag + "服务器关闭失败！！！");
        Logger.error(TransferWebService.logTag + "fail cause2:" + e.getLocalizedMessage());
      }
    }
  }

  class ServerStartTask
    implements Runnable
  {
    ServerStartTask()
    {
    }

    public void run()
    {
      // The class lock serialises start attempts: a second task finds the field set and only posts
      // 1. Because join keeps the lock held, that second task waits until the running server
      // stops.
      synchronized (TransferWebService.class) {
        try {
          if (TransferWebService.server != null) {
            Logger.log(TransferWebService.logTag + "服务器已经开启2");
            IntEvent intEvent = new IntEvent();
            intEvent.value = 1;
            EventBus.getDefault().post(intEvent);
          }
          else {
            Logger.log(TransferWebService.logTag + "opening server！");

            int findPort = 6777;
            // Probes upward one port at a time until NetworkUtil reports the port as free.
            while (NetworkUtil.isPortInUse(findPort)) {
              Logger.log(TransferWebService.logTag + findPort + " The port is in use by another part of the system. we find other one");
              findPort++;
            }
            TransferWebService.port = findPort;
            // selfInfo and the announcement were made before the port was known
            initSession();
            MulticastServer.getInstance().prepareData();

            Logger.log(TransferWebService.logTag + "find no use port：" + findPort);

            TransferWebService.server = new Server(TransferWebService.port);

            // Jetty treats a negative maximum form size as no limit, both on the server attribute
            // and on the context below.
            TransferWebService.server.setAttribute("org.eclipse.jetty.server.Request.maxFormContentSize", Integer.valueOf(-1));

            // Option 1 is Jetty's SESSIONS flag, which turns on HTTP sessions for this context.
            ServletContextHandler sch = new ServletContextHandler(1);
            sch.setContextPath("/");
            sch.setMaxFormContentSize(-1);

            TransferWebService.server.setHandler(sch);

            ServletRegistry.registerServlets(sch);

            TransferWebService.server.start();
            Logger.log(TransferWebService.logTag + "服务器打开完毕！");
            IntEvent intEvent = new IntEvent();
            intEvent.value = 1;
            EventBus.getDefault().post(intEvent);
            // Blocks this thread for the server's whole lifetime, so the catch blocks below also
            // cover failures while it is running.
            TransferWebService.server.join();
          }
        } catch (Exception e) {
          // Exceptions and Errors are handled the same way: clear the field, stop the service and
          // post 3.
          TransferWebService.server = null;
          TransferWebService.this.stopSelf();
          Logger.error(TransferWebService.logTag + "service open fail！！！" + "fail cause1:" + e.getLocalizedMessage());

          IntEvent intEvent = new IntEvent();
          intEvent.value = 3;
          EventBus.getDefault().post(intEvent);
        } catch (Error e) {
          TransferWebService.server = null;
          TransferWebService.this.stopSelf();
          Logger.error(TransferWebService.logTag + "service open fail！！！" + "fail cause1:" + e.getLocalizedMessage());

          IntEvent intEvent = new IntEvent();
          intEvent.value = 3;
          EventBus.getDefault().post(intEvent);
        }
      }
    }
  }
}
