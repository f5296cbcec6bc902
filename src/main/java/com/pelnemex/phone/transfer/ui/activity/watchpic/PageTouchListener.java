/*
 * View.OnTouchListener bound to the image viewer activity. Its native onTouch returns a boolean,
 * and returning true tells Android the touch was consumed.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.view.MotionEvent;
import android.view.View;

import com.ali.fixHelper;

class PageTouchListener implements View.OnTouchListener {
    final HistoryTouchImageActivity activity;

    static {
        fixHelper.fixfunc(new int[]{8911, 1});
    }

    PageTouchListener(HistoryTouchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public native boolean onTouch(View v, MotionEvent event);
}
