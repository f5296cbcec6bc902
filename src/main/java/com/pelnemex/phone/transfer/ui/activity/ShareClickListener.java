/*
 * Handles taps on the share screen. Only the back button has an action, closing the activity; taps
 * on any other view id are ignored.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.View;

import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;

class ShareClickListener implements Callback<View> {

    final ShareActivity activity;

    ShareClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                activity.closeActivity();
                break;
        }
    }

}
