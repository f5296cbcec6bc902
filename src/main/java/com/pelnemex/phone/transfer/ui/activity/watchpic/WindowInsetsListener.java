package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.graphics.Rect;
import android.support.v4.view.af;
import android.support.v4.view.ao;
import android.support.v4.view.bx;
import android.view.View;

class WindowInsetsListener implements af {
    private final Rect insetsRect;

    final MyViewPager pager;

    WindowInsetsListener(MyViewPager pager) {
        this.pager = pager;
        insetsRect = new Rect();
    }


    @Override
    public bx a(View v, bx insets) {
        bx applied = ao.a(v, insets);
        if (applied.e()) {
            return applied;
        }

        final Rect res = insetsRect;
        res.left = applied.a();
        res.top = applied.b();
        res.right = applied.c();
        res.bottom = applied.d();

        // Each child receives the same insets; the result keeps the smallest value per side across
        // all children.
        for (int i = 0, count = pager.getChildCount(); i < count; i++) {
            bx childInsets = ao.b(pager.getChildAt(i),
                    applied);
            res.left = Math.min(childInsets.a(), res.left);
            res.top = Math.min(childInsets.b(), res.top);
            res.right = Math.min(childInsets.c(), res.right);
            res.bottom = Math.min(childInsets.d(), res.bottom);
        }
        applied = applied.a(res.left, res.top, res.right, res.bottom);
        return applied;
    }
}
