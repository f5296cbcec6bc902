/*
 * Builds the connect-device screen. It inflates the layout and hooks the back button, the two tab
 * labels, the no-network image and the create-hotspot button to click listener objects that each
 * receive this delegate. It also hands out three fragments for the container whose id
 * getFragmentId returns. Each fragment is created on its first request, and later requests return
 * the same object.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.scan.HotspotFragment;
import com.pelnemex.phone.transfer.ui.scan.RadarScanFragment;
import com.pelnemex.phone.transfer.zxing.CaptureFragment;

public class ConnectDeviceDelegate extends ViewDelegate {
    private final String tag = "ConnectDeviceDelegate";

    private ImageView openNoNetView;
    public TextView scanDeviceView;
    public TextView scanCodeView;
    public FrameLayout fragmentContainer;

    private HotspotFragment hotspotFragment;
    private RadarScanFragment radarScanFragment;
    private CaptureFragment captureFragment;
    /**
     * Written by setSelectedIndex. It is package-private, so other classes in this package may
     * also reach it directly.
     */
    int selectedIndex;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_connect_device;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        fragmentContainer = (FrameLayout) findView(R.id.fragment);
        ImageView img = (ImageView) findView(R.id.iv_back);
        img.setOnClickListener(new BackClickListener(this));

        scanDeviceView = rootView.findViewById(R.id.tv_scan_device);
        scanDeviceView.setOnClickListener(new Tab2ClickListener(this));

        scanCodeView = rootView.findViewById(R.id.tv_scan_code);
        scanCodeView.setOnClickListener(new Tab3ClickListener(this));

        openNoNetView = rootView.findViewById(R.id.open_no_net_img);
        openNoNetView.setOnClickListener(new Tab5ClickListener(this));

        Button createHotspotButton = rootView.findViewById(R.id.btn_create_Hotspot);
        createHotspotButton.setOnClickListener(new Tab4ClickListener(this));
    }


    /**
     * Lazily creates the HotspotFragment. There is no synchronization, so two threads calling at
     * once could each create one.
     */
    public HotspotFragment getConnectionManager(){
        if(hotspotFragment == null){
            hotspotFragment = new HotspotFragment();
        }
        return hotspotFragment;
    }

    /**
     * Follows the same create-once pattern for the RadarScanFragment.
     */
    public RadarScanFragment getQrCodeManager() {
        if(radarScanFragment == null){
            radarScanFragment = new RadarScanFragment();
        }
        return radarScanFragment;
    }

    public CaptureFragment getScannerHelper() {
        if(captureFragment == null){
            captureFragment = new CaptureFragment();
        }
        return captureFragment;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Returns the id of the view held in fragmentContainer, for use as the target of fragment
     * transactions.
     */
    public int getFragmentId(){
        return R.id.fragment;
    }
}
