/*
 * Logs each editor action with the view ids. It returns false for the two feedback edits, so the
 * platform's default action handling goes ahead, and returns true, marking the action consumed,
 * for any other view.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

class FeedbackEditorActionListener implements TextView.OnEditorActionListener {
    final FeedbackDelegate delegate;

    FeedbackEditorActionListener(FeedbackDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.d("FeedbackDelegate", "actionId:" + actionId);
        Log.d("FeedbackDelegate", "v.getId" + v.getId() + "etE id:" + delegate.emailEdit.getId());
        if ((v == delegate.emailEdit) || (v == delegate.contentEdit)) {
            return false;
        }
        return true;
    }
}
