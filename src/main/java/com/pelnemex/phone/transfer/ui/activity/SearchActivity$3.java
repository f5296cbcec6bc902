/*
 * Runnable holding a SearchActivity and the ContactUpdateEvent given alongside it; both references
 * are final, so run always sees that same event object, not a later one.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;
import com.pelnemex.phone.transfer.event.ContactUpdateEvent;

class SearchActivity$3 implements Runnable {
    final ContactUpdateEvent event;
    final SearchActivity activity;

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{7762, 1});
    }

    SearchActivity$3(SearchActivity activity, ContactUpdateEvent contactUpdateEvent) {
        this.activity = activity;
        this.event = contactUpdateEvent;
    }

    @Override
    public native void run();
}
