/*
 * Stand-in for com.appstat's RunTimeUploader (run-time statistics upload library, outside code that
 * no registry serves). The statistics server is the maker's and unknown, so nothing is sent.
 */
package com.appstat.runtime.upload.api;

import android.content.Context;
import android.util.Log;

import com.appstat.runtime.upload.model.AppRunTime;

public class RunTimeUploader {

    public RunTimeUploader(Context context) {
    }

    public void upload(AppRunTime runTime) {
        Log.d("RunTimeUploader", "not sent: " + runTime.startTime + "-" + runTime.endTime);
    }
}
