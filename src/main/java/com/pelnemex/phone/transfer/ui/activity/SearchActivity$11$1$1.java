/*
 * Runnable that keeps the SearchActivity$11$1 dialog listener it was created for, letting its
 * native run reach that listener and its owner.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class SearchActivity$11$1$1 implements Runnable {
    final SearchActivity$11$1 listener;

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{9394, 1});
    }

    SearchActivity$11$1$1(SearchActivity$11$1 listener) {
        this.listener = listener;
    }

    @Override
    public native void run();
}
