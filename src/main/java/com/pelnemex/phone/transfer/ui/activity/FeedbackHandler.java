/*
 * Shows the outcome of a feedback send on the given looper: message 1 means success and closes the
 * screen, and message 2 means failure.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.pelnemex.phone.transfer.R;

class FeedbackHandler extends Handler{
    final FeedbackActivity activity;
    FeedbackHandler( FeedbackActivity activity,Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(activity, R.string.feedback_send_suc, Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 2:
                Toast.makeText(activity, R.string.feedback_send_fail, Toast.LENGTH_SHORT).show();
                // Clearing the flag lets the user press send again after a failure.
                activity.isSubmitting = false;
                break;

            default:
                break;
        }
    }
}
