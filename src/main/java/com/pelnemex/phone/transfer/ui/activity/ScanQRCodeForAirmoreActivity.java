/*
 * Hosts a QR code scanner fragment and passes its results to one callback. bindEventListener swaps
 * the scanner fragment into the delegate's container, then registers the same ScanResultCallback
 * both as the scan result listener and as the page's view listener. A result from a child page
 * also closes this page.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.ui.delegate.ScanQrCodeDelegate;

/**
 * 扫描二维码页面
 */
public class ScanQRCodeForAirmoreActivity extends BaseListenActivity<ScanQrCodeDelegate> {
    protected android.support.v4.app.FragmentManager fragmentManager;

    /**
     * Static, so one value is shared by every instance of this activity.
     */
    public static com.google.zxing.Result qrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected Class<ScanQrCodeDelegate> getDelegateClass() {
        return ScanQrCodeDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        //加载二维码扫描布局
        fragmentManager = getSupportFragmentManager();
        // replace clears any fragment already in the container before the scanner goes in.
        fragmentManager.beginTransaction().replace(viewDelegate.getFragmentId(), viewDelegate.getQrCodeScanner()).commit();

        //设置扫描回调
        viewDelegate.getQrCodeScanner().setScanResultListener(qrListener);
        //设置本身监听
        viewDelegate.setListener(qrListener);
    }

    /**
     * 处理扫描结果
     */
    Callback<Integer> qrListener = new ScanResultCallback(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result 1 (Activity.RESULT_FIRST_USER) closes the page; any
        // other result leaves it open.
        if (requestCode == 0 && resultCode == 1) {
            //当前页面退出
            finish();
            return;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
