/*
 * Runnable with a final SearchActivity reference, set once in the constructor, that its native run
 * method works against.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class SearchActivity$18 implements Runnable {
    final SearchActivity activity;

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{5751, 1});
    }

    SearchActivity$18(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void run();
}
