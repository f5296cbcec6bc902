/*
 * Sets the pager's scroll state to 0 and then asks it to repopulate its pages.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

class ScrollStateResetTask implements Runnable {
    private final MyViewPager pager;

    ScrollStateResetTask(MyViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.setScrollState(0);
        pager.populate();
    }
}
