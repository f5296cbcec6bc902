/*
 * Runs on the home page once a connection state event arrives and picks what the page shows. A
 * connected device opens the device page. Otherwise the loading state is entered, and the link
 * timer also starts when the event is still linking.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.event.ConnectStateEvent;

/**
 * 显示连接设备页面
 */
class HomeNavigateTask implements Runnable {
    final HomeActivity homeActivity;
    final ConnectStateEvent device;

    HomeNavigateTask(HomeActivity activity, ConnectStateEvent connectStateEvent) {
        homeActivity = activity;
        device = connectStateEvent;
    }

    @Override
    public void run() {
        if (device.connected) {
            //显示设备连接页面
            Intent intent = new Intent(homeActivity, ConnectDeviceActivity.class);
            homeActivity.startActivity(intent);
            homeActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            // The isLoading check keeps startLoading from running again while the button is
            // already loading; if connected and linking are both false, only this step runs.
            if (!homeActivity.viewDelegate.fabButton.isLoading()) {
                homeActivity.startLoading();
            }
            //显示连线动画
            if (device.linking) {
                homeActivity.startLinkTimer();
            }
        }
    }
}
