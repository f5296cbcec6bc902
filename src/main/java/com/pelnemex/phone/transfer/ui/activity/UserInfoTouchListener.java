/*
 * Gates touches on the name field. When not editing, a touch makes the field focusable, requests
 * focus and is consumed, which starts editing through the focus listener. While editing, touches
 * pass through so the field handles them normally.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelnemex.phone.transfer.ui.delegate.UserInfoDelegate;

class UserInfoTouchListener implements View.OnTouchListener {

    final UserInfoActivity activity;

    UserInfoTouchListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("UserInfoActivity", "setOnTouchListener");
        // editing is kept by UserInfoFocusListener; returning false lets the view's own touch
        // handling run.
        if (activity.editing) {
            return false;
        } else {
            ((UserInfoDelegate) activity.viewDelegate).nameInput.setFocusable(true);
            ((UserInfoDelegate) activity.viewDelegate).nameInput.setFocusableInTouchMode(true);
            ((UserInfoDelegate) activity.viewDelegate).nameInput.requestFocus();
            return true;
        }
    }
}
