/*
 * Reads the run-time list from AppRunTimeHelper, then sends each entry that the activity's
 * shouldUploadRunTime accepts through one shared RunTimeUploader.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.common.network.NetworkUtil;
import com.pelnemex.phone.transfer.support.AppRunTimeHelper;
import com.appstat.runtime.upload.api.RunTimeUploader;
import com.appstat.runtime.upload.model.AppRunTime;

import java.util.List;

/**
 * Uploads app run-time records when online; isRetrying stops a second run from starting while
 * one is in progress.
 */
class ScanTransferItemsRunnable implements Runnable {
    final HomeActivity activity;

    ScanTransferItemsRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        // Both checks must pass: when offline the task returns at once, and a run that finds the
        // flag already set skips without waiting.
        if (NetworkUtil.isNetworkConnected(this.activity.getApplicationContext()) && !this.activity.isRetrying) {
            this.activity.isRetrying = true;
            List<AppRunTime> appRunTimeList = AppRunTimeHelper.getAppRunTimeList(this.activity.getApplicationContext());
            // A null or empty list skips the uploader entirely, but the flag is still cleared
            // below.
            if (appRunTimeList != null && appRunTimeList.size() > 0) {
                RunTimeUploader uploader = new RunTimeUploader(this.activity.getApplicationContext());
                for (AppRunTime appRunTime : appRunTimeList) {
                    if (this.activity.shouldUploadRunTime(appRunTime)) {
                        uploader.upload(appRunTime);
                    }
                }
            }
            // This line is reached only if nothing above throws. If an exception occurs,
            // isRetrying stays true and every later run takes the skip path.
            this.activity.isRetrying = false;
        }
    }
}
