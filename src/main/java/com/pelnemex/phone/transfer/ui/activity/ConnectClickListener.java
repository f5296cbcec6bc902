/*
 * Opens the device-connection screen when the home button is clicked, unless the clicked view is
 * already in its selected state.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.pelnemex.mvpframe.callback.Callback;

class ConnectClickListener implements Callback<View> {
    final HomeActivity activity;

    ConnectClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // com.pelnemex.mvpframe.callback.Callback
    public void onCallback(View view) {
        // A selected view counts as already connected, so the click is only logged and no new
        // screen starts.
        if (view.isSelected()) {
            Log.d(this.activity.logTag, "已连接!!!");
            return;
        }
        Intent intent = new Intent(this.activity, ConnectDeviceActivity.class);
        this.activity.startActivity(intent);
    }
}
