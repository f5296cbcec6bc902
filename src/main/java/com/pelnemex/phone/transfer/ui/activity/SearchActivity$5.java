/*
 * Runnable tied through a final field to one SearchActivity, giving its native run method that
 * activity to act on.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class SearchActivity$5 implements Runnable {
    final SearchActivity activity;

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{6718, 1});
    }

    SearchActivity$5(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void run();
}
