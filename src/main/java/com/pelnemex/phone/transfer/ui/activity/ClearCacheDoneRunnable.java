/*
 * Runs on the settings activity's main handler after ClearCacheRunnable has cleared the cache. It
 * shows the cache-cleared toast and writes the size measured after clearing into the clear-cache
 * label. It reaches the activity through the click listener that started the clear.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.widget.Toast;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.SettingDelegate;

class ClearCacheDoneRunnable implements Runnable {

    final ClearCacheRunnable parent;
    final String size;

    ClearCacheDoneRunnable(ClearCacheRunnable parent, String size) {
        this.parent = parent;
        this.size = size;
    }

    @Override
    public void run() {
        Toast.makeText(parent.listener.activity, R.string.setting_clear_cache_suc, Toast.LENGTH_SHORT).show();
        ((SettingDelegate) parent.listener.activity.viewDelegate).clearCacheText.setText(size);
    }

}
