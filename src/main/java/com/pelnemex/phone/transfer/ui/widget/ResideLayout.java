package com.pelnemex.phone.transfer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Side menu layout: the first child is the menu, the second the panel that lies over it. Opening
 * slides the panel to the right and shrinks it a little, uncovering the menu; a tap on the panel
 * while open closes it again.
 */
public class ResideLayout extends FrameLayout {

    /**
     * How far the panel goes when it opens to the right: FIXED stops it at the menu's open width.
     */
    public enum FlingType {
        /**
         * FIXED is the only member. Any other type would send the panel the full width (see open).
         */
        FIXED
    }

    private static final float OPEN_WIDTH_RATIO = 0.7f;
    private static final float OPEN_SCALE = 0.85f;
    private static final int DURATION = 250;

    private FlingType panelRightFlingType = FlingType.FIXED;
    private boolean open = false;

    public ResideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The menu lies under the panel; hidden while closed so no tap goes through the panel to it.
        getMenu().setVisibility(View.INVISIBLE);
    }

    private View getMenu() {
        return getChildAt(0);
    }

    private View getPanel() {
        return getChildAt(1);
    }

    public void setPanelRightFlingType(FlingType type) {
        this.panelRightFlingType = type;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        open = true;
        getMenu().setVisibility(View.VISIBLE);
        View panel = getPanel();
        // Pivot at the left edge and mid-height, so the panel shrinks toward the menu side and
        // stays vertically centred.
        panel.setPivotX(0);
        panel.setPivotY(getHeight() / 2f);
        // For example, a width of 1080 moves the panel 756px to the right.
        float offset = panelRightFlingType == FlingType.FIXED ? getWidth() * OPEN_WIDTH_RATIO : getWidth();
        panel.animate().translationX(offset).scaleX(OPEN_SCALE).scaleY(OPEN_SCALE)
                .setDuration(DURATION).start();
    }

    public void close() {
        open = false;
        getPanel().animate().translationX(0).scaleX(1f).scaleY(1f).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // open() may run during the 250 ms close animation. In that case the menu
                        // must stay visible.
                        if (!open) {
                            getMenu().setVisibility(View.INVISIBLE);
                        }
                    }
                }).start();
    }

    /**
     * While open, a touch on the panel does not reach the panel's views: it closes the menu.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getX includes the translation, so touches left of the moved panel still reach the menu.
        if (open && ev.getX() >= getPanel().getX()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (open && ev.getX() >= getPanel().getX()) {
            // Closes only on ACTION_UP, but every event of the gesture is consumed, so nothing
            // under the panel sees it.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                close();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
