/*
 * Touch listener that returns true for every event, so each touch is consumed and the view's own
 * touch handling never runs.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
    final HomeDelegate owner;

    TouchBlocker(HomeDelegate owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
