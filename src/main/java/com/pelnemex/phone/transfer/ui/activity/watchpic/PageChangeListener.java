/*
 * Keeps WatchPicActivity.currentPosition in step with the page the pager selects and refreshes the
 * file-name title. Scroll callbacks are ignored.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

class PageChangeListener implements MyViewPager.OnPageChangeListener {

    private final WatchPicActivity activity;

    PageChangeListener(WatchPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                  int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Must come before updateTitle, which reads currentPosition to pick the path.
        activity.currentPosition = position;
        activity.updateTitle();
    }
}
