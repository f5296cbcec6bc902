/*
 * Switches the name field between editing and display as its focus changes. Gaining focus moves
 * the cursor to the end, hides the edit icon and forces the keyboard up. Losing focus shows the
 * icon and hides the keyboard. activity.editing follows the focus state, and UserInfoTouchListener
 * reads it.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelnemex.phone.transfer.ui.delegate.UserInfoDelegate;

class UserInfoFocusListener implements View.OnFocusChangeListener {

    final UserInfoActivity activity;

    UserInfoFocusListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d("UserInfoActivity", "hasFocus :" + hasFocus);
        // editing is set before either branch, so it is updated even when no keyboard call can be
        // made.
        activity.editing = hasFocus;
        if (hasFocus) {
            ((UserInfoDelegate) activity.viewDelegate).nameInput.setSelection(((UserInfoDelegate) activity.viewDelegate).nameInput.getText().length());
            ((UserInfoDelegate) activity.viewDelegate).editIcon.setVisibility(View.GONE);
            // If inputMethodManager is null, the keyboard calls are skipped but the cursor and
            // icon changes still apply.
            if (activity.inputMethodManager != null) {
                activity.inputMethodManager.showSoftInput(((UserInfoDelegate) activity.viewDelegate).nameInput, InputMethodManager.SHOW_FORCED);
            }
        } else {
            ((UserInfoDelegate) activity.viewDelegate).editIcon.setVisibility(View.VISIBLE);
            if (activity.inputMethodManager != null) {
                activity.inputMethodManager.hideSoftInputFromWindow(((UserInfoDelegate) activity.viewDelegate).nameInput.getWindowToken(), 0);
            }
        }
    }

}
