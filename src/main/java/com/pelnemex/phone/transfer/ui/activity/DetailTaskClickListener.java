package com.pelnemex.phone.transfer.ui.activity;

import android.view.View;

import com.pelnemex.mvpframe.listener.ClickListener;
import com.pelnemex.phone.transfer.R;

/**
 * The back button closes the detail screen; other clicks are ignored.
 */
class DetailTaskClickListener implements ClickListener<View> {
    final DetailTaskActivity activity;

    DetailTaskClickListener(DetailTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                activity.finish();
                break;
        }
    }
}
