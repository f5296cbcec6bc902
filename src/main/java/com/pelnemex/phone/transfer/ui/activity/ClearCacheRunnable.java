/*
 * Clears the cache on an executor thread started by SettingClickListener, then reads the size
 * again, keeping "0KB" if that read throws. It posts ClearCacheDoneRunnable with the result to the
 * main handler after 50 ms.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.util.CacheUtil;

class ClearCacheRunnable implements Runnable {

    final SettingClickListener listener;

    ClearCacheRunnable(SettingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // While changed is true, SettingClickListener shows a clearing toast instead of starting a
        // second clear.
        listener.activity.changed = true;
        CacheUtil.clearCache(listener.activity);
        String size = "0KB";
        try {
            size = CacheUtil.getCacheSize(listener.activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener.activity.mainHandler.postDelayed(new ClearCacheDoneRunnable(this, size), 50);
        listener.activity.changed = false;
    }


}
