/*
 * Shows the about screen through AboutDelegate, attaches an AboutClickListener, and makes Back
 * close the screen with a slide animation.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.AboutDelegate;

public class AboutActivity extends BaseListenActivity<AboutDelegate> {
    @Override
    protected Class<AboutDelegate> getDelegateClass() {
        return AboutDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        viewDelegate.setListener(new AboutClickListener(this));
    }

    /**
     * Calls overridePendingTransition right after finish so the close uses the slide animations
     * instead of the default transition.
     */
    final void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }
}
