/*
 * Shows the share page. It attaches ShareClickListener, and back or close finish the page with a
 * slide-left-in, slide-right-out transition.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.ShareDelegate;

/**
 * 分享页面
 */
public class ShareActivity extends BaseListenActivity<ShareDelegate> {

    @Override
    protected Class<ShareDelegate> getDelegateClass() {
        return ShareDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        viewDelegate.setListener(new ShareClickListener(this));
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    //关闭本Activity
    final void closeActivity() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
