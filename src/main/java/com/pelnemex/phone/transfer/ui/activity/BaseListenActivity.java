/*
 * Base for the app's screens that records each activity in the shared ActivityStack and switches
 * multicast sending on or off as the app leaves or returns to the foreground. The shared state is
 * PersistDataMgr's ready flag. onStop clears it once the package's process is no longer
 * foreground. The next onResume of any subclass that finds it cleared sets it again and then
 * starts sending if no device is connected, or stops sending otherwise.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.app.ActivityManager;
import android.os.Bundle;
import android.util.Log;

import com.pelnemex.mvpframe.presenter.PresenterActivity;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.multicast.MulticastServer;
import com.pelnemex.transfer.function.persist.PersistDataMgr;
import com.d.c.a.ActivityStack;

import java.util.List;

public abstract class BaseListenActivity<T extends com.pelnemex.mvpframe.view.ViewDelegate> extends PresenterActivity<T> {
    private final String logTag = "BaseListenActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with removeActivity in onDestroy, so the stack holds an activity only between
        // these two callbacks.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(logTag, "onStop");
        // Sending stops and the flag clears only when no running process named after this package
        // reports foreground importance.
        if (!isAppInForeground()) {
            Log.d(logTag, "停止");
            MulticastServer.getInstance().stopSend();
            PersistDataMgr.getInstance().ready = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag makes the send decision run once per return to the foreground rather than on
        // every resume.
        if (!PersistDataMgr.getInstance().ready) {
            PersistDataMgr.getInstance().ready = true;
            if (ConnectedDeviceManager.getInstance().getDeviceCount() == 0) {
                try {
                    MulticastServer.getInstance().startSend();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                MulticastServer.getInstance().stopSend();
            }
        }
    }

    /**
     * Scans the running processes for one whose name equals the package name, and returns true at
     * the first with IMPORTANCE_FOREGROUND. A null list or no match gives false.
     */
    public boolean isAppInForeground() {
        boolean isInBackground = true;
        ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = mActivityManager.getRunningAppProcesses();
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.processName.equals(packageName)) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isInBackground = false;
                        return !isInBackground;
                    }
                }
            }
        }
        return !isInBackground;
    }
}
