/*
 * Opens a Wi-Fi hotspot and then shows a QR code built from the current ConnectInfo.
 * bindEventListener stops the transfer web service, starts a 200 ms progress timer and launches
 * HotspotStarter on a new thread. HotspotWifiCallback then starts the web service and polls
 * connected until an IntEvent of value 1 arrives, after which HotspotHandler replaces the progress
 * display with the QR code. progress, progressTimer and connected are shared between the UI, timer
 * and starter threads.
 */
package com.pelnemex.phone.transfer.ui.scan;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.pelnemex.mvpframe.presenter.FragmentPresenter;
import com.pelnemex.phone.transfer.ui.delegate.HotspotDelegate;
import com.pelnemex.transfer.function.connect.IntEvent;
import com.pelnemex.transfer.function.jetty.server.TransferWebService;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HotspotFragment extends FragmentPresenter<HotspotDelegate> {
    private final String tag = "CreateHotspotFragment";
    Timer progressTimer;
    private EventBus eventBus;
    /**
     * Set only by onEvent: value 1 sets it to true, and values 2 and 3 set it to false.
     */
    boolean connected = false;
    int progress = 0;
    private final int MSG_SUCCESS = 1;
    private final int MSG_FAILURE = 2;
    private final int MSG_PROGRESS = 3;
    Handler handler = new HotspotHandler(this);

    @Override
    protected Class<HotspotDelegate> getDelegateClass() {
        return HotspotDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        TransferWebService.stopService(this.getActivity());

        startProgressTimer();

        viewDelegate.setQrVisible(false);
        new Thread(new HotspotStarter(this)).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }


    public void startProgressTimer() {
        // The null check stops a second call from stacking another timer while one is running.
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.schedule(new HotspotProgressTask(this), 0, 200);
        }
    }


    public void stopProgressTimer() {
        // Resetting progress here means the next startProgressTimer counts from 0 again.
        progress = 0;
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }


    @Subscribe
    public void onEvent(IntEvent event) {
        Log.d(tag, "onEvent" + event.value);
        switch (event.value) {
            case 1:
                connected = true;

                break;
            case 2:
                connected = false;
                break;
            case 3:
                connected = false;

                break;
        }
    }
}
