package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.support.UpdateManager;

class AboutClickListener implements Callback<View> {

    /**
     * The owning page; it is used both as the Context for new intents and to run finish and
     * transition calls.
     */
    final AboutActivity activity;

    AboutClickListener(AboutActivity activityValue)
    {
        activity=activityValue;
    }
    @Override
    public void onCallback(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                activity.finishWithAnimation();
                break;
            case R.id.help_layout:
                intent = new Intent(activity, HelpActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
                break;
            case R.id.share_layout:
                intent = new Intent(activity, ShareActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
                break;
            case R.id.version_layout:
                //版本监测检验
                UpdateManager updateManager = new UpdateManager(activity, false);
                updateManager.checkUpdate();
                break;
        }

    }
}
