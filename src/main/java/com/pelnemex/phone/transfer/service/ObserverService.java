/*
 * Started service that subscribes to the default EventBus while running and turns connection
 * events into dialogs and toasts. onStartCommand registers it and onDestroy unregisters it. Apart
 * from type 4096, subscriber methods post a Runnable task to a main-looper handler, with a delay
 * of 50 or 500 ms. onBind returns null, so the service cannot be bound.
 */
package com.pelnemex.phone.transfer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.pelnemex.transfer.function.connect.ConnectionState;
import com.pelnemex.transfer.function.connect.TaskMessage;
import com.pelnemex.transfer.function.multicast.MulticastServer;
import com.pelnemex.transfer.function.event.Signal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ObserverService extends Service {
    private final String tag = "ObserverService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(tag, "开启服务");
        try {
            // EventBus throws if the same subscriber is registered twice, so a repeated
            // onStartCommand is caught and ignored here.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.d(tag, "结束服务");
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Every subscriber method shares this handler, so tasks run on the main thread whichever
     * thread EventBus delivered the event on.
     */
    Handler handler = new ObserverHandler(this, Looper.getMainLooper());

    @Subscribe
    public void onEvent(TaskMessage event) {
        Log.d(tag, "onEvent Loading" + event.type);
        switch (event.type) {
            case 4096:
                MulticastServer.getInstance().stopSend();
                break;
            // Type 4097 posts the connect-fail dialog after 50 ms and the refuse task after 500
            // ms.
            case 4097:
                handler.postDelayed(new ConnectFailDialogTask(this), 50);
                // no break: the 4098 handling runs as well
            case 4098:
                handler.postDelayed(new RefuseToastTask(this, event), 500);
                break;
            case 4104:
                handler.postDelayed(new TimeoutDialogTask(this), 50);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onMemoryNotEnoughEvent(Signal event) {
        handler.postDelayed(new MemoryNotEnoughDialogTask(this), 50);
    }

    @Subscribe
    public void onCheckAuthorizationEvent(ConnectionState event) {
        handler.postDelayed(new AuthorizationDialogTask(this, event), 50);
    }
}
