/*
 * Runs on the settings activity's main handler and writes the size text measured by
 * CacheSizeRunnable into the settings screen's clear-cache label.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.ui.delegate.SettingDelegate;

class CacheSizeUpdateRunnable implements Runnable {
    
    final CacheSizeRunnable parent;
    final String size;
    
    CacheSizeUpdateRunnable(CacheSizeRunnable parent, String size){
        this.parent = parent;
        this.size = size;
    }
    
    @Override
    public void run() {
        ((SettingDelegate) parent.activity.viewDelegate).clearCacheText.setText(size);
    }
}
