/*
 * Posted 50 ms after openDriver throws a RuntimeException; it shows the same camera permission
 * dialog as the IOException case.
 */
package com.pelnemex.phone.transfer.zxing;

class RuntimeErrorPermissionRetry implements Runnable {
    final CaptureFragment fragment;

    RuntimeErrorPermissionRetry(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showCameraPermissionDialog(fragment.getActivity());
    }
}
