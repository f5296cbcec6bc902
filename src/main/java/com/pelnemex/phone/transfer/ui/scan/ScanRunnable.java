/*
 * Pool task that only calls the fragment's startScanning away from the UI thread.
 */
package com.pelnemex.phone.transfer.ui.scan;

class ScanRunnable implements Runnable {
    final RadarScanFragment fragment;

    ScanRunnable(RadarScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startScanning();
    }
}
