/*
 * Handles clicks on the detail task screen: the back button finishes the activity, and every other
 * view id is ignored.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.View;

import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;

class DetailTaskClickListener implements Callback<View> {
    final DetailTaskActivity activity;

    DetailTaskClickListener(DetailTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                activity.finish();
                break;
        }
    }
}
