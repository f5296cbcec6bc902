/*
 * Radar screen that lists found devices in six clickable slots. It redraws by sending message 1 to
 * a main-looper DeviceListHandler, which rebuilds a RadarViewModel from FoundDeviceManager. This
 * happens on view creation and whenever a TaskMessage of type 4102 arrives over EventBus. It also
 * sets the MulticastServer send interval: 1000 while resumed or scanning, 5000 while paused.
 */
package com.pelnemex.phone.transfer.ui.scan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.mvpframe.databind.DataBindFragment;
import com.pelnemex.mvpframe.databind.DataBinder;
import com.pelnemex.phone.transfer.ui.binder.RadarScanBinder;
import com.pelnemex.phone.transfer.ui.delegate.RadarScanDelegate;
import com.pelnemex.phone.transfer.ui.transferinfo.RadarViewModel;
import com.pelnemex.transfer.function.connect.IntEvent;
import com.pelnemex.transfer.function.connect.TaskMessage;
import com.pelnemex.transfer.function.device.FoundDeviceManager;
import com.pelnemex.transfer.function.multicast.MulticastServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RadarScanFragment extends DataBindFragment<RadarScanDelegate, RadarViewModel> {

    private final String tag = "RadarScanFragment";
    EventBus eventBus;
    /**
     * The main looper makes notifyModelChanged run on the UI thread even when messages are sent
     * from other threads.
     */
    Handler handler = new DeviceListHandler(this, Looper.getMainLooper());
    /**
     * Written only by onEvent: value 1 sets it, values 2 and 3 clear it, and any other value
     * leaves it unchanged.
     */
    boolean scanning = false;
    /**
     * A single listener serves all six slots and tells them apart by each view's ConnectInfo tag.
     */
    View.OnClickListener clickListener = new DeviceClickListener(this);

    @Override
    public DataBinder<RadarScanDelegate, RadarViewModel> createPresenter() {
        return new RadarScanBinder();
    }

    @Override
    protected Class<RadarScanDelegate> getDelegateClass() {
        return RadarScanDelegate.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume restores the interval to 1000.
        MulticastServer.getInstance().sendInterval = 5000;
    }

    @Override
    public void onResume() {
        super.onResume();
        MulticastServer.getInstance().sendInterval = 1000;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(tag, "onCreateView MapSize:" + FoundDeviceManager.getInstance().getDevices());
        Message msg = new Message();
        msg.what = 1;
        msg.obj = FoundDeviceManager.getInstance().getDevices();

        // onCreateView runs on the main thread, so this message is handled only after it returns
        // and the view exists.
        handler.sendMessage(msg);

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    private void startScan() {
        // Runs on the large pool instead of the UI thread.
        ExecutorManager.getLargePool().execute(new ScanRunnable(this));
    }

    final void startScanning() {
        Log.d(tag, "start scan other devices");
        // Scanning here only raises the multicast send rate to 1000, the same value onResume sets.
        MulticastServer.getInstance().sendInterval = 1000;
    }


    @Subscribe
    public void onEvent(IntEvent event) {
        Log.d(tag, "onEvent");
        switch (event.value) {
            case 1:
                scanning = true;

                break;
            case 2:
                scanning = false;
                break;
            case 3:
                scanning = false;

                break;
        }
    }

    @Subscribe
    public void onEventMainThread(TaskMessage message) {
        Log.d(tag, "onEventMainThread");
        switch (message.type) {
            // Only type 4102 causes a redraw; the payload is placed in obj, but the handler reads
            // FoundDeviceManager instead.
            case 4102:
                Message msg = new Message();
                msg.what = 1;
                msg.obj = message.payload;

                handler.sendMessage(msg);
                break;
        }
    }

    @Override
    protected void bindEventListener() {
        // Scanning starts before the six user layouts receive the shared click listener.
        startScan();
        viewDelegate.userLayout1.setOnClickListener(clickListener);
        viewDelegate.userLayout2.setOnClickListener(clickListener);
        viewDelegate.userLayout3.setOnClickListener(clickListener);
        viewDelegate.userLayout4.setOnClickListener(clickListener);
        viewDelegate.userLayout5.setOnClickListener(clickListener);
        viewDelegate.userLayout6.setOnClickListener(clickListener);
    }


}
