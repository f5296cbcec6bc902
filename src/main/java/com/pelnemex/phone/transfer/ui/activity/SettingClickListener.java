/*
 * Handles taps on the settings screen. Each of the three toggles flips its icon's selected state
 * and saves that new state through PersistDataMgr, so the saved value always follows the icon.
 * Clear cache starts ClearCacheRunnable on the large executor pool. If activity.changed shows a
 * clear already running, a clearing toast is shown instead.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.SettingDelegate;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

class SettingClickListener implements Callback<View> {

    final SettingActivity activity;

    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                activity.closeActivity();
                break;
            case R.id.layout_sound:
                ((SettingDelegate) activity.viewDelegate).soundIcon.setSelected(!((SettingDelegate) activity.viewDelegate).soundIcon.isSelected());
                PersistDataMgr.getInstance().setSoundEnabled(activity, ((SettingDelegate) activity.viewDelegate).soundIcon.isSelected());
                break;
            case R.id.layout_vibrate:
                ((SettingDelegate) activity.viewDelegate).vibrateIcon.setSelected(!((SettingDelegate) activity.viewDelegate).vibrateIcon.isSelected());
                PersistDataMgr.getInstance().setVibrateEnabled(activity, ((SettingDelegate) activity.viewDelegate).vibrateIcon.isSelected());
                break;
            case R.id.layout_needCheck:
                ((SettingDelegate) activity.viewDelegate).needCheckIcon.setSelected(!((SettingDelegate) activity.viewDelegate).needCheckIcon.isSelected());
                PersistDataMgr.getInstance().setNeedCheck(activity, ((SettingDelegate) activity.viewDelegate).needCheckIcon.isSelected());
                break;
            case R.id.layout_clear_cache:
                // ClearCacheRunnable sets changed on its pool thread and resets it after queuing
                // its result, so only taps during that window are refused.
                if (activity.changed) {
                    Toast.makeText(activity, R.string.clearing, Toast.LENGTH_SHORT).show();
                } else {
                    ExecutorManager.getLargePool().execute(new ClearCacheRunnable(this));
                }
                break;
        }
    }

}
