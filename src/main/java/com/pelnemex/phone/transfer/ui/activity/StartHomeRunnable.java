/*
 * Starts HomeActivity and finishes the welcome screen so that back does not return to it.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;

class StartHomeRunnable implements Runnable{
    final WelcomeActivity activity;
    StartHomeRunnable(WelcomeActivity activity){
        this.activity = activity;
    }

    public void run() {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }
}
