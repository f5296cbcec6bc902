/*
 * Shows the settings page. While listeners are bound, the cache size is computed on a background
 * pool and a click listener is attached. Back and close both finish with a slide-out transition.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.SettingDelegate;

public class SettingActivity extends BaseListenActivity<SettingDelegate> {

    /**
     * Not read or written by the methods shown here; the page's helper classes in this package can
     * use it.
     */
    boolean changed = false;

    @Override
    protected void bindEventListener() {
        super.bindEventListener();

        // The cache size is computed off the UI thread because it may take time.
        ExecutorManager.getLargePool().execute(new CacheSizeRunnable(this));

        viewDelegate.setListener(new SettingClickListener(this));
    }

    //关闭本Activity
    final void closeActivity() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected Class<SettingDelegate> getDelegateClass() {
        return SettingDelegate.class;
    }
}
