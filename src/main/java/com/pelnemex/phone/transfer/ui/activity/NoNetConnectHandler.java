/*
 * Handles hotspot results for NoNetConnectActivity. Message 1 only clears networkAvailable.
 * Message 2 also turns the switch off and shows a create-failed toast. Any other code is ignored.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.NoNetConnectDelegate;

class NoNetConnectHandler extends Handler {
    final NoNetConnectActivity activity;
    /**
     * The no-argument Handler constructor binds to the creating thread's looper, so this must be
     * built on a thread that has one.
     */
    NoNetConnectHandler(NoNetConnectActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.networkAvailable = false;
                break;
            case 2:
                //关闭按钮开关
                activity.networkAvailable = false;
                ((NoNetConnectDelegate) activity.viewDelegate).setChecked(false);
                //创建热点失败
                Toast.makeText(activity, R.string.create_fail, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
