/*
 * Runnable carrying a final reference to one SearchActivity, so its native run method always
 * operates on that activity instance.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class SearchActivity$13 implements Runnable {
    final SearchActivity activity;

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{5280, 1});
    }

    SearchActivity$13(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void run();
}
