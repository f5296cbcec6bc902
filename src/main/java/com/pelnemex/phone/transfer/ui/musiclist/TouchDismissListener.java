/*
 * Dismisses the popup when a touch on the content view is released above the top edge of
 * pop_layout.
 */
package com.pelnemex.phone.transfer.ui.musiclist;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {

    final PlayListPopup popup;

    TouchDismissListener(PlayListPopup p){
        this.popup = p;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = popup.popLayout.getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                popup.dismiss();
            }
        }
        // Returning true consumes every event that reaches the content view itself.
        return true;
    }

}
