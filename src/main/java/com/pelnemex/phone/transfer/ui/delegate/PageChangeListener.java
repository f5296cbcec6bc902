package com.pelnemex.phone.transfer.ui.delegate;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.e {
    final HomeDelegate owner;

    PageChangeListener(HomeDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Any page change cancels a pending send before the new position is recorded.
     */
    @Override
    public void b(int position) {
        this.owner.cancelSendFile();
        this.owner.lastPosition = position;
    }

    @Override
    public void a(int state) {
    }
}
