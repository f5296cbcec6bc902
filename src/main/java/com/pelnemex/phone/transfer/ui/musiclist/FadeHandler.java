/*
 * Runs on the main looper and acts only on what == 1, the delayed message from
 * PlayListPopup.fadeIn. It shows blackView and fades it from transparent to opaque over 300 ms at
 * a constant rate. Other codes are ignored.
 */
package com.pelnemex.phone.transfer.ui.musiclist;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;

class FadeHandler extends Handler {

    final PlayListPopup popup;

    FadeHandler(PlayListPopup p, Looper looper){
        super(looper);
        popup = p;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AlphaAnimation aa = new AlphaAnimation(0, 1);
                aa.setDuration(300);

                aa.setInterpolator(new LinearInterpolator());
                popup.blackView.setVisibility(View.VISIBLE);
                // Clearing first restarts the fade if an earlier one is still running.
                popup.blackView.clearAnimation();
                popup.blackView.startAnimation(aa);
                break;
        }
    }

}
