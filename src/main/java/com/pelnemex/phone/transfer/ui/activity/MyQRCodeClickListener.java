/*
 * Routes clicks on the QR code screen. Only the back icon is handled, and it closes the activity;
 * any other view id is ignored.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.View;

import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;

class MyQRCodeClickListener implements Callback<View> {
    final MyQRCodeActivity activity;

    MyQRCodeClickListener(MyQRCodeActivity myQRCodeActivity) {
        this.activity = myQRCodeActivity;
    }

    @Override // com.pelnemex.mvpframe.callback.Callback
    public void onCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.activity.closeActivity();
                return;
            default:
                return;
        }
    }
}
