/*
 * Validates the feedback form and starts the upload on the large executor pool.
 * SendFeedbackRunnable reports back through FeedbackHandler, which either finishes the screen or
 * clears isSubmitting. The back button closes the screen with an animation.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.FeedbackDelegate;

class FeedbackClickListener implements Callback<View> {
    final FeedbackActivity activity;
    FeedbackClickListener(FeedbackActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCallback(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                activity.finishWithAnimation();
                break;

            case R.id.btn_send:
                // The checks run in order, email first and then non-empty content, and the first
                // failure shows its toast and stops. For example, "ab" is rejected here, while
                // "a.b" passes this check.
                if (!((FeedbackDelegate) activity.viewDelegate).emailEdit.getText().toString().contains("@") && !((FeedbackDelegate) activity.viewDelegate).emailEdit.getText().toString().contains(".")) {
                    Toast.makeText(activity, R.string.feedback_email_error, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(((FeedbackDelegate) activity.viewDelegate).contentEdit.getText().toString())) {
                    Toast.makeText(activity, R.string.feedback_content_null, Toast.LENGTH_SHORT).show();
                } else {
                    // SendFeedbackRunnable sets isSubmitting itself, so a tap while a send is
                    // running only repeats the sending toast.
                    if (!activity.isSubmitting) {
                        Toast.makeText(activity, R.string.feedback_sending, Toast.LENGTH_SHORT).show();
                        ExecutorManager.getLargePool().execute(new SendFeedbackRunnable(this));

                    } else {
                        Toast.makeText(activity, R.string.feedback_sending, Toast.LENGTH_SHORT).show();
                    }

                }


                break;
            default:
                break;
        }
    }

}
