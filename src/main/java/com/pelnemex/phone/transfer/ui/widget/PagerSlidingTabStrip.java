/*
 * Draws a scrollable row of page titles above a ViewPager and keeps it in step with the pager.
 * setViewPager, which needs the pager's adapter already set, makes one TextView per page and
 * registers the strip's own page listener. That listener stores the position and fraction onDraw
 * uses to slide the indicator, scrolls the strip to keep the active tab in view, restyles tabs on
 * selection and passes each event on to the listener given through setOnPageChangeListener.
 */
package com.pelnemex.phone.transfer.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles over a ViewPager, one per page, with an indicator under the current tab that
 * follows the pager while it scrolls. Tapping a tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The scroll view's only child; its children are the tabs in page order, so a child index is
     * also a page index.
     */
    private final LinearLayout tabsContainer;
    ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;

    int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward the next page, as reported by
     * onPageScrolled.
     */
    private float currentPositionOffset = 0f;
    private int selectedPosition = 0;
    /**
     * Last value passed to scrollTo, so repeated pager callbacks with the same target do not
     * scroll again.
     */
    private int lastScrollX = 0;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean shouldExpand = false;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int scrollOffset;
    private int textSize;
    private int tabBackgroundResId = 0;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport makes the container at least as wide as the strip, which lets expanded
        // tabs share the full width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator, underline and dividers
        // would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Sizes are given in dp and converted once here: at density 2.0 the indicator is 16 px
        // high and the scroll offset is 104 px.
        indicatorHeight = dp(8);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        tabPadding = dp(24);
        scrollOffset = dp(52);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        dividerPaint.setStrokeWidth(dp(1));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Builds one tab per page of the pager's adapter, which must be set first.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The strip listens on the pager itself, so other code that wants these events should
        // register through setOnPageChangeListener, which is called after the strip has updated.
        pager.addOnPageChangeListener(new PageListener());
        // Clears old tabs so calling again with another adapter rebuilds the row instead of
        // appending to it.
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new TabClickListener(this, i));
            tabsContainer.addView(tab);
        }
        selectedPosition = pager.getCurrentItem();
        updateTabStyles();
        getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Expanded tabs get zero width and weight 1, so they split the container evenly;
            // otherwise each wraps its title plus tabPadding on both sides.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
            tab.setBackgroundResource(tabBackgroundResId);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
        }
    }

    /**
     * Scrolls so the tab at position, moved on by offset pixels, stands scrollOffset from the left.
     */
    void scrollToChild(int position, int offset) {
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // Target is the tab's left edge plus how far the pager has moved past it.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Only the first tab at rest scrolls to its own edge; every other target is pulled back by
        // scrollOffset, e.g. tab left 300, offset 50 and scrollOffset 104 give 246.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabsContainer.getChildCount();
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();

        // The indicator slides between the current tab and the next one as the pager scrolls.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Blends the current tab's edges with the next tab's by the scroll fraction: offset 0.25,
        // current left 0 and next left 200 give a left of 50. The last tab has no next one and is
        // drawn as is.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // One divider after each tab but the last, inset by dividerPadding at top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The pixel offset is the scroll fraction times the current tab's width, so the strip
            // moves by one tab while the pager moves by one page.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // Restyles every tab so the old one loses selectedTextColor and the new one gets it.
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, the strip snaps to the current item's tab with no offset,
            // dropping any leftover fraction from the last onPageScrolled.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    /**
     * Drawing-only setters just redraw; setters that affect the tab views, like setTextSize, go
     * through updateTabStyles instead.
     */
    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        this.underlineHeight = px;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        this.indicatorHeight = px;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setTextSize(int px) {
        this.textSize = px;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        updateTabStyles();
    }

    /**
     * 0 leaves the tabs without a background.
     */
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }
}
