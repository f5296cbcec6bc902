/*
 * Opens the soft keyboard for the feedback content field; flag 2 is
 * InputMethodManager.SHOW_FORCED.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.ui.delegate.FeedbackDelegate;

class ShowFeedbackKeyboardRunnable implements Runnable{
    final FeedbackActivity activity;
    ShowFeedbackKeyboardRunnable(FeedbackActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {

        activity.inputMethodManager.showSoftInput(((FeedbackDelegate) activity.viewDelegate).contentEdit, 2);

    }
}
