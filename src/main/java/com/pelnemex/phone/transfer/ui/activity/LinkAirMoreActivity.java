/*
 * Shows the code and address a computer uses to reach this phone's built-in web server.
 * bindEventListener starts that server, registers a dispatcher listener and a Wi-Fi broadcast
 * receiver, and picks the linked or unlinked view from the dispatcher's paused state. onDestroy
 * unregisters the listener and the receiver. postUpdate posts a status runnable through the
 * handler, and refreshConnectInfo recomputes the code and the address from the current IP and
 * WebService.port.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.airmore.iJetty.server.WebService;
import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetworkUtil;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.LinkAirMoreDelegate;

import org.greenrobot.eventbus.EventBus;

public class LinkAirMoreActivity extends BaseListenActivity<LinkAirMoreDelegate> {
    private final String logTag = "LinkAirMoreActivity";
    EventBus eventBus;

    @Override
    protected Class<LinkAirMoreDelegate> getDelegateClass() {
        return LinkAirMoreDelegate.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("requestCode is " + requestCode + "，resultCode is " + resultCode);
    }

    final void closeWithAnimation() {
        this.finish();
        // The slide transition is set right after finish, so the closing screen slides out to the
        // right.
        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.closeWithAnimation();
    }


    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        eventBus = EventBus.getDefault();
        viewDelegate.setListener(new LinkAirMoreClickListener(this));
        // Registration happens here, so the unregister call in onDestroy depends on
        // bindEventListener having run.
        this.registerWifiReceiver();
        if (EventDispatcher.getInstance().isPaused()) {
            viewDelegate.showLinkedState();
        } else {
            viewDelegate.showUnlinkedState();
        }

        WebService.start(this);
    }

    private String getConnectCode() {
        String connectCode = "";
        // Returns the dash placeholder in three cases: when offline, when the dispatcher is not
        // recording, or when the IP has no hex form.
        if (!NetworkUtil.isNetworkConnected(this)) {
            Log.d(logTag, "getConnectCode1");
            connectCode = "- - - -";
        } else {
            if (EventDispatcher.getInstance().isRecording()) {
                String localIp = NetworkUtil.getLocalIpAddress(this);
                String hexIp = NetworkUtil.ipToHex(localIp);
                if (hexIp != null) {
                    Log.d(logTag, "getConnectCode hexIP：" + hexIp);
                    // On port 2333 the code is the hex IP alone, with its first four characters
                    // cut off for addresses that start with 192.168. On any other port, the result
                    // of portToHex(port, 4) is appended.
                    if (WebService.port == 2333) {
                        if (localIp.startsWith("192.168")) {
                            connectCode = hexIp.substring(4);
                        } else {
                            connectCode = hexIp;
                        }
                    } else {
                        connectCode = hexIp + NetworkUtil.portToHex(WebService.port, 4);
                    }
                } else {
                    Log.d(logTag, "getConnectCode2");
                    connectCode = "- - - -";
                }
            } else {
                Log.d(logTag, "getConnectCode3");
                connectCode = "- - - -";
            }
        }
        return connectCode;
    }

    @Override
    protected void onDestroy() {
        this.unregisterWifiReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    final void refreshConnectInfo() {
        this.updateConnectInfo();
    }

    private void updateConnectInfo() {
        String localIp = NetworkUtil.getLocalIpAddress(this);

        viewDelegate.setLinkCode(getConnectCode());
        if(TextUtils.isEmpty(localIp)){
            localIp = "- - - -";
        }

        if(!TextUtils.isEmpty(localIp) && !"0.0.0.0".equals(localIp)){
            viewDelegate.setLinkUrl(localIp + ":" + WebService.port);
        }else{
            viewDelegate.setLinkUrl("-.-.-.-");
        }
    }

    Handler handler = new LinkAirMoreHandler(this);

    /**
     * 注册监听wifi以及EventDispatcher
     */
    private void registerWifiReceiver() {
        //注册EventDispatcher
        EventDispatcher.getInstance().addListener(airMoreCallback);
        //注册broadcast receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Receives network state and Wi-Fi state changes until unregisterWifiReceiver runs in
        // onDestroy.
        this.registerReceiver(wifiReceiver, intentFilter);

    }

    /**
     * 注销监听wifi以及EventDispatcher
     */
    private void unregisterWifiReceiver() {
        //解注册EventDispatcher
        EventDispatcher.getInstance().removeListener(airMoreCallback);
        //解注册broadcast receiver
        this.unregisterReceiver(wifiReceiver);
    }

    /**
     * Listener and receiver are built at field init, before bindEventListener registers them.
     */
    private EventDispatcher.Listener<Object> airMoreCallback = new LinkAirMoreMessageListener(this);

    private BroadcastReceiver wifiReceiver = new LinkWifiReceiver(this);

    public void postUpdate() {
        // Posted through the handler rather than run in place.
        handler.post(new LinkAirMoreStatusRunnable(this));
    }
}
