/*
 * TimerTask bound to one SearchActivity; java.util.Timer runs it on the timer's own background
 * thread, and one TimerTask instance can be scheduled only once.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

import java.util.TimerTask;

class SearchActivity$15 extends TimerTask {
    final SearchActivity activity;

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{5220, 1});
    }

    SearchActivity$15(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void run();
}
