/*
 * Runnable that keeps the SearchActivity$15 timer task it belongs to, so its native run can reach
 * that task and its activity.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class SearchActivity$15$1 implements Runnable {
    final SearchActivity$15 task;

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{843, 1});
    }

    SearchActivity$15$1(SearchActivity$15 task) {
        this.task = task;
    }

    @Override
    public native void run();
}
