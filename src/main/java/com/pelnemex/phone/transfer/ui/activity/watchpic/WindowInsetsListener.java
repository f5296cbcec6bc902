package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.graphics.Rect;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

/**
 * Window-insets listener for MyViewPager. It first lets the pager apply the insets itself; if they
 * come back consumed, they are returned unchanged. Otherwise it dispatches the same insets to
 * every child, so one child consuming them does not hide them from its siblings. It then returns
 * the insets reduced, on each edge, to the smallest value any child left.
 */
class WindowInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * One Rect kept for reuse instead of being allocated on every insets pass.
     */
    private final Rect insetsRect;

    final MyViewPager pager;

    WindowInsetsListener(MyViewPager pager) {
        this.pager = pager;
        insetsRect = new Rect();
    }


    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(v, insets);
        if (applied.isConsumed()) {
            return applied;
        }

        final Rect res = insetsRect;
        res.left = applied.getSystemWindowInsetLeft();
        res.top = applied.getSystemWindowInsetTop();
        res.right = applied.getSystemWindowInsetRight();
        res.bottom = applied.getSystemWindowInsetBottom();

        // Each child gets the full pager insets, not what an earlier child left. With top 60, if
        // one child returns 60 and another consumes it to 0, the result's top is 0.
        for (int i = 0, count = pager.getChildCount(); i < count; i++) {
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i),
                    applied);
            res.left = Math.min(childInsets.getSystemWindowInsetLeft(), res.left);
            res.top = Math.min(childInsets.getSystemWindowInsetTop(), res.top);
            res.right = Math.min(childInsets.getSystemWindowInsetRight(), res.right);
            res.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), res.bottom);
        }
        // Returned with the reduced values, so the pager's parent sees the smallest amount left
        // unconsumed on each edge.
        applied = applied.replaceSystemWindowInsets(res.left, res.top, res.right, res.bottom);
        return applied;
    }
}
