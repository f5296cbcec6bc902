/*
 * Hosts the device-connection screen, showing either a QR-code fragment or a scanner fragment
 * chosen by the intent's "statue" extra. bindEventListener registers with the default EventBus and
 * onDestroy unregisters it. In between, onEvent receives TaskMessage posts, and a type of 4096
 * schedules FinishActivityRunnable on mainHandler after 500 ms. The activity is also added to and
 * removed from GlobalApplication's list, alongside the base class's ActivityStack.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.phone.transfer.GlobalApplication;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.ConnectDeviceDelegate;
import com.pelnemex.transfer.function.connect.TaskMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 连接设备界面
 */

public class ConnectDeviceActivity extends BaseListenActivity<ConnectDeviceDelegate> {
    private final String logTag = "ConnectDeviceActivity";
    protected android.support.v4.app.FragmentManager fragmentManager;
    protected EventBus eventBus;

    /**
     * Created during field initialisation and handed to the delegate at the end of
     * bindEventListener.
     */
    com.pelnemex.mvpframe.callback.Callback<Integer> statusListener = new ConnectDeviceActionListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when request code 0 comes back with result code 1; any other result leaves
        // the screen open.
        if (resultCode==1&&requestCode==0){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalApplication.addActivity( this );
    }

    @Override
    protected Class<ConnectDeviceDelegate> getDelegateClass() {
        return ConnectDeviceDelegate.class;
    }

    final void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    @Override
    protected void bindEventListener() {
        fragmentManager = getSupportFragmentManager();
        eventBus = EventBus.getDefault();
        // eventBus is assigned only here, so the unregister call in onDestroy depends on this
        // method having run.
        eventBus.register(this);

        // Stays 0 when there is no intent, which shows the scanner fragment. An intent without
        // "statue" gives 2, the QR-code fragment. For example, statue 1 also shows the scanner
        // fragment, with the scan-code tab selected.
        int selectedIndex = 0;
        Intent intent = getIntent();
        if (intent != null) {
            selectedIndex = intent.getIntExtra("statue", 2);
        }
        if (selectedIndex == 2) {
            fragmentManager.beginTransaction().replace(viewDelegate.getFragmentId(), viewDelegate.getQrCodeManager()).commit();
            viewDelegate.scanDeviceView.setSelected(true);
            viewDelegate.scanCodeView.setSelected(false);
        } else {
            fragmentManager.beginTransaction().replace(viewDelegate.getFragmentId(), viewDelegate.getScannerHelper()).commit();
            viewDelegate.scanDeviceView.setSelected(false);
            viewDelegate.scanCodeView.setSelected(true);
        }
        // The delegate receives the same index that chose the fragment, so its tab state matches
        // what is shown.
        viewDelegate.setSelectedIndex(selectedIndex);
        viewDelegate.setListener(statusListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        GlobalApplication.removeActivity( this );
    }

    @Subscribe
    public void onEvent(TaskMessage event) {
        Logger.debug(logTag, "LinkUIBusEventInfo event:" + event.type);
        switch (event.type) {
            case 4096:
                mainHandler.postDelayed(new FinishActivityRunnable(this), 500);
                break;
            default:
                break;
        }
    }
}
