/*
 * Background task queued by the link screen's disconnect click; when run on the small pool thread,
 * it only calls CleanupUtils.startServices().
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.util.CleanupUtils;

class LinkCleanupRunnable implements Runnable {
    final LinkAirMoreClickListener listener;

    LinkCleanupRunnable(LinkAirMoreClickListener linkAirMoreClickListener) {
        this.listener = linkAirMoreClickListener;
    }

    @Override
    public void run() {
        CleanupUtils.startServices();
    }
}
