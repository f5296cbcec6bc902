/*
 * Shows help pages in the delegate's WebView with HelpClickListener attached. Back first steps
 * back through the WebView's history, and only finishes, with a slide animation, once there is no
 * earlier page.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.HelpDelegate;

public class HelpActivity extends BaseListenActivity<HelpDelegate> {

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        viewDelegate.setListener(new HelpClickListener(this));
    }

    final void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected Class<HelpDelegate> getDelegateClass() {
        return HelpDelegate.class;
    }

    @Override
    public void onBackPressed() {
        if (viewDelegate.webView.canGoBack()) {
            viewDelegate.webView.goBack();
        } else {
            finishWithAnimation();
        }
    }
}
