/*
 * Handles clicks on the help screen: the back button closes it with the finishing animation, and
 * every other view id is ignored.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.View;

import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;

class HelpClickListener implements Callback<View> {
    final HelpActivity activity;
    HelpClickListener(HelpActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                activity.finishWithAnimation();
                break;

            default:
                break;
        }
    }

}
