/*
 * Posted 50 ms after openDriver throws IOException; it shows the camera permission dialog on the
 * fragment's activity.
 */
package com.pelnemex.phone.transfer.zxing;

class IoErrorPermissionRetry implements Runnable {
    final CaptureFragment fragment;

    IoErrorPermissionRetry(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showCameraPermissionDialog(fragment.getActivity());
    }
}
