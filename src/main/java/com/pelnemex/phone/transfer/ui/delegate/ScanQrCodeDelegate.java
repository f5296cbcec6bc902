/*
 * Sets up the QR scanning screen: a titled header whose back button reports code 1 through
 * ScanQrBackClickListener, a fragment container and a loading layout.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.zxing.CaptureFragment;

public class ScanQrCodeDelegate extends ViewDelegate {
    public FrameLayout fragmentContainer;
    RelativeLayout loadingLayout;
    CaptureFragment qrCodeScanner;
    private final String tag = "ScanQRCodeDelegate";

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_scan_qrcode;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fragmentContainer = findView(R.id.fragment);
        ImageView backBtn = findView(R.id.iv_back);
        TextView qrCodeTitle = findView(R.id.tv_title);
        loadingLayout = findView(R.id.loading_layout);
        qrCodeTitle.setText(R.string.scan_qrCode_title);
        backBtn.setOnClickListener(new ScanQrBackClickListener(this));
    }

    /**
     * Creates the CaptureFragment on the first call and returns that same instance afterwards, so
     * repeated calls share one scanner; getFragmentId gives the id of the container view found in
     * initWidget.
     */
    public CaptureFragment getQrCodeScanner() {
        if (qrCodeScanner == null) {
            qrCodeScanner = new CaptureFragment();
        }
        return qrCodeScanner;
    }

    public int getFragmentId() {
        return R.id.fragment;
    }

}
