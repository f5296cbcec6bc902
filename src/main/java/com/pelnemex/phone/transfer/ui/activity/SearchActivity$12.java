/*
 * Runnable that pairs a SearchActivity with one AddDataEvent, both captured as final fields at
 * construction, so run handles that exact event even if further events arrive first.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;
import com.pelnemex.transfer.function.data.event.AddDataEvent;

class SearchActivity$12 implements Runnable {
    final AddDataEvent event;
    final SearchActivity activity;

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{5228, 1});
    }

    SearchActivity$12(SearchActivity activity, AddDataEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public native void run();
}
