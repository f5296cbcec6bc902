package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The support ViewPager with a lock: while noScroll is set (a zoomed-in picture) drags pan the
 * picture instead of turning the page.
 */
public class MyViewPager extends ViewPager {
    private boolean noScroll = false;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while locked leaves the touch to the child, so a zoomed picture pans
        // instead of the page turning.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting keeps the drag with the child view, which is the ImageViewTouch of the
        // page.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
