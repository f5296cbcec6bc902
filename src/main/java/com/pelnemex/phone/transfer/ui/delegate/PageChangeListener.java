/*
 * ViewPager listener that reacts only to page selection: each newly selected page first triggers
 * cancelSendFile on the owning HomeDelegate, and then its index is stored in last_position.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeDelegate owner;

    PageChangeListener(HomeDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.owner.cancelSendFile();
        this.owner.last_position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
