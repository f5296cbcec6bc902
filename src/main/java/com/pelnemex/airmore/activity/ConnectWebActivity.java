/*
 * Shows how a browser can connect to this device: the local IP with the web server's port, a short
 * code derived from that IP, and a button to scan a QR code. bindEventListener wires the click
 * listeners, registers for dispatcher events and Wi-Fi broadcasts, and starts the web service.
 * onResume redraws the network section, and onDestroy undoes the registrations. Connection-related
 * events call finishIfConnected, which closes the screen half a second later when EventDispatcher
 * reports paused.
 */
package com.pelnemex.airmore.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;

import com.pelnemex.airmore.activity.connectweb.ConnectWebDelegate;
import com.pelnemex.airmore.iJetty.server.WebService;
import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetworkUtil;
import com.pelnemex.mvpframe.presenter.PresenterActivity;
import com.pelnemex.phone.transfer.qrcode.QrCodeHandler;
import com.pelnemex.phone.transfer.ui.activity.ScanQRCodeForAirmoreActivity;

/**
 * 连接web
 */

public class ConnectWebActivity extends PresenterActivity<ConnectWebDelegate> {

    /**
     * Set to this in bindEventListener; refreshNetworkUi and the scan listener read it, so they
     * rely on bindEventListener having run first.
     */
    Activity hostActivity;
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);
    private EventDispatcher.Listener<Object> eventListener = new NetworkEventListener(this);

    @Override
    protected Class<ConnectWebDelegate> getDelegateClass() {
        return ConnectWebDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        hostActivity = this;
        viewDelegate.tvBack.setOnClickListener(new BackClickListener(this));
        viewDelegate.tvOtherMode.setOnClickListener(new ToggleClickListener(this));
        viewDelegate.btnScan.setOnClickListener(new ScanClickListener(this));
        registerListeners();
        // Closing here only calls finish, so the web service below is still started.
        if (EventDispatcher.getInstance().isPaused()) {
            closeActivity();
        }
        WebService.start(ConnectWebActivity.this);
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume so the network section is current each time the screen comes
        // back.
        refreshNetworkUi();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterListeners();

        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("requestCode is " + requestCode + "，resultCode is " + resultCode);
        // The scanner leaves its result in the static qrCode field; clearing it afterwards stops a
        // later result from reusing a stale code.
        QrCodeHandler.handleActivityResult(this, requestCode, resultCode, ScanQRCodeForAirmoreActivity.qrCode);
        ScanQRCodeForAirmoreActivity.qrCode = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        closeActivity();
    }

    /**
     * With no network the toggle and its panel are hidden. Otherwise both are shown and the code
     * and address texts are refreshed.
     */
    final void refreshNetworkUi() {
        if (NetworkUtil.isNetworkConnected(hostActivity)) {
            viewDelegate.tvOtherMode.setVisibility(View.VISIBLE);
            viewDelegate.llOtherMode.setVisibility(View.VISIBLE);
            showIpAddress();
        } else {
            viewDelegate.tvOtherMode.setVisibility(View.GONE);
            viewDelegate.llOtherMode.setVisibility(View.GONE);
        }
    }

    private void showIpAddress() {
        String ipString = NetworkUtil.getLocalIpAddress(ConnectWebActivity.this);
        String codeString = NetworkUtil.ipToHex(ipString);
        //192.168 网段去掉编码的前四位
        if (ipString.startsWith("192.168")) {
            codeString = codeString.substring(4);
        }
        if (TextUtils.isEmpty(codeString)) {
            Logger.warn("showIpString():" + ipString);
            codeString = "- - - -";
        }
        viewDelegate.tvCode.setText(codeString);

        String showString = ipString;
        if (TextUtils.isEmpty(ipString)) {
            showString = "- - - -";
        }
        if (TextUtils.isEmpty(showString) || "0.0.0.0".equals(showString)) {
            //无wifi，展示异常字符
            viewDelegate.tvIp.setText("-.-.-.-");
        } else {
            viewDelegate.tvIp.setText(showString + ":" + WebService.port);
        }
    }

    /**
     * Paired with unregisterListeners in onDestroy; unregisterReceiver throws if the receiver was
     * never registered, so the two calls must stay balanced.
     */
    private void registerListeners() {
        EventDispatcher.getInstance().addListener(eventListener);

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, filter);
    }

    private void unregisterListeners() {
        EventDispatcher.getInstance().removeListener(eventListener);
        unregisterReceiver(wifiReceiver);
    }

    /**
     * 状态满足时，延迟结束activity
     *
     */
    public void finishIfConnected() {
        // Acts only while the dispatcher reports paused; the close is then posted 500 ms later on
        // mainHandler, and an event arriving in any other state does nothing.
        if (EventDispatcher.getInstance().isPaused()) {
            Runnable r = new DelayedFinishRunnable(this);
            mainHandler.postDelayed(r, 500);
        }
    }

    final void closeActivity() {
        finish();
    }
}
