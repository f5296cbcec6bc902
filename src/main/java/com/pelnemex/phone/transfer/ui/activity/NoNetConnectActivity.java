/*
 * Shows the no-network page, which lets the user work with the Wi-Fi hotspot. When listeners are
 * bound it registers with the default EventBus, records whether Wi-Fi is on, and attaches the
 * click listener. On each resume the toggle is set to match the real hotspot state. Integer events
 * from the bus update the connected flag, and the page unregisters from the bus in onDestroy.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.pelnemex.phone.transfer.ui.delegate.NoNetConnectDelegate;
import com.pelnemex.transfer.function.connect.IntEvent;
import com.pelnemex.transfer.function.persist.PersistDataMgr;
import com.pelnemex.transfer.function.wifi.WifiApAdmin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoNetConnectActivity extends BaseListenActivity<NoNetConnectDelegate> {

    private final String TAG = "NoNetConnectActivity";

    private EventBus eventBus;
    //是否已连接
    boolean connected = false;
    /**
     * Written by the page's helper classes in this package, not by the methods shown here.
     */
    boolean networkAvailable = false;
    private final int EVENT_CONNECTED = 1;
    private final int EVENT_DISCONNECTED = 2;

    Handler networkHandler = new NoNetConnectHandler(this);

    @Override
    protected Class<NoNetConnectDelegate> getDelegateClass() {
        return NoNetConnectDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        eventBus = EventBus.getDefault();
        // Paired with the unregister in onDestroy, so events arrive for the whole life of the
        // page, even while it is paused.
        eventBus.register(this);

        //记录wifi是否已开启
        if (((WifiManager) getSystemService(Context.WIFI_SERVICE)).isWifiEnabled())
            PersistDataMgr.getInstance().pending = true;
        else
            PersistDataMgr.getInstance().pending = false;

        viewDelegate.setListener(new NoNetClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a hotspot change made on another screen shows up when the
        // user comes back.
        if (WifiApAdmin.isHotspotEnabled(NoNetConnectActivity.this)) {
            viewDelegate.setChecked(true);
        } else {
            viewDelegate.setChecked(false);
        }
    }

    @Subscribe
    public void onEvent(IntEvent event) {
        Log.d(TAG, "onEvent" + event.value);
        // A value of 1 sets connected, 2 and 3 both clear it, and any other value leaves it
        // unchanged.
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
            default:
                break;
        }
    }

}
