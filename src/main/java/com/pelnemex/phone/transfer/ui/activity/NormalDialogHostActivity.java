/*
 * Activity that hosts a ConfirmDialog described by a NormalDialogHostInfo carried in its launch
 * intent. start builds that intent from the application context, stores the info under INFO_KEY
 * and launches the activity in a new task. onCreate and onNewIntent are the lifecycle entry points
 * that receive such an intent.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ali.fixHelper;
import com.pelnemex.phone.transfer.GlobalApplication;
import com.pelnemex.phone.transfer.ui.dialog.ConfirmDialog;
import com.pelnemex.phone.transfer.ui.dialog.bean.NormalDialogHostInfo;

public class NormalDialogHostActivity extends Activity {

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        static {
            fixHelper.fixfunc(new int[]{2999, 1});
        }

        @Override
        public native void handleMessage(android.os.Message msg);
    };

    private ConfirmDialog dialog;

    private final static String INFO_KEY = "INFO_KEY";

    // Native method bodies are bound at class load by the hotfix helper.
    static {
        fixHelper.fixfunc(new int[]{2250, 2251, 2252});
    }

    public static void start(NormalDialogHostInfo info) {
        Intent intent = new Intent(GlobalApplication.getAppContext(), NormalDialogHostActivity.class);
        intent.putExtra(INFO_KEY, info);
        // Required because the start comes from the application context rather than an activity;
        // without FLAG_ACTIVITY_NEW_TASK, startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    protected native void onNewIntent(Intent intent);

    @Override
    protected native void onStop();
}
