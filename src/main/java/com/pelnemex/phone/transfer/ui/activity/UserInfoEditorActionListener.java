/*
 * On any editor action in the name field, hides the soft keyboard when an input method manager
 * exists and moves focus to the avatar, which takes it off the name field. Returning true consumes
 * the action.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pelnemex.phone.transfer.ui.delegate.UserInfoDelegate;

class UserInfoEditorActionListener implements TextView.OnEditorActionListener {

    final UserInfoActivity activity;

    UserInfoEditorActionListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (activity.inputMethodManager != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(((UserInfoDelegate) activity.viewDelegate).nameInput.getWindowToken(), 0);
        }
        ((UserInfoDelegate) activity.viewDelegate).avatar.requestFocus();
        return true;
    }
}
