/*
 * Runnable capturing a SearchActivity and an int count; the count is fixed at construction, so
 * later changes elsewhere never reach run.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class SearchActivity$14 implements Runnable {
    final int count;
    final SearchActivity activity;

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{5143, 1});
    }

    SearchActivity$14(SearchActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public native void run();
}
