/*
 * Shows the feedback form and focuses its text field. ShowFeedbackKeyboardRunnable is posted to
 * run 200 ms after creation. onPause hides the keyboard again. Clicks go to FeedbackClickListener,
 * and Back finishes with a slide animation.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.FeedbackDelegate;

public class FeedbackActivity extends BaseListenActivity<FeedbackDelegate> {
    private final String logTag = "FeedbackActivity";
    InputMethodManager inputMethodManager;
    boolean isSubmitting = false;
    private final int stateIdle = 0x1;
    private final int stateSending = 0x2;


    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread.
     */
    Handler handler = new FeedbackHandler(this, Looper.getMainLooper());


    @Override
    protected Class<FeedbackDelegate> getDelegateClass() {
        return FeedbackDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.contentEdit.requestFocus();
        // Assigned before the delayed keyboard runnable is posted on the next line.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mainHandler.postDelayed(new ShowFeedbackKeyboardRunnable(this), 200);

    }


    final void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        viewDelegate.setListener(new FeedbackClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guarded because the manager is set only in onCreate. Hiding uses the edit field's window
        // token, with no flags.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(viewDelegate.contentEdit.getWindowToken(), 0);
        }
    }
}
