package com.pelnemex.phone.transfer.ui.activity;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.event.ConnectStateEvent;

/**
 * Result 65535 reports a connection and returns RESULT_OK; result 1 only closes the screen.
 */
class ScanResultCallback implements Callback<Integer> {
    final ScanQRCodeForAirmoreActivity activity;
    
    ScanResultCallback(ScanQRCodeForAirmoreActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onCallback(Integer result) {
        switch (result) {
            case 65535:
                ConnectStateEvent connectStateEvent = new ConnectStateEvent(false);
                // Built with false (no connect screen) and marked linking, so Home shows the link
                // animation and waits for the computer with its link timer.
                connectStateEvent.linking = true;
                EventBus.getDefault().post(connectStateEvent);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 1: {
                activity.finish();
            }
            break;
        }
    }
    
}
