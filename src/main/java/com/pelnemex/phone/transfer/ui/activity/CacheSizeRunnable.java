/*
 * Reads the cache size on the thread that runs it, keeping "0" if the read throws. It then posts a
 * CacheSizeUpdateRunnable with that text to the settings activity's main handler, 50 ms later.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.util.CacheUtil;

class CacheSizeRunnable implements Runnable {
    
    final SettingActivity activity;
    
    CacheSizeRunnable(SettingActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void run() {
        String size = "0";
        try {
            size = CacheUtil.getCacheSize(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.mainHandler.postDelayed(new CacheSizeUpdateRunnable(this,size), 50);
    }
    
    
}
