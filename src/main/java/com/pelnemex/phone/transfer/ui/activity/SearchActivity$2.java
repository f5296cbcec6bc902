/*
 * Runnable that captures a SearchActivity and one ContactsLoadedEvent in final fields at
 * construction, so its native run can apply exactly that event to that activity whenever executed.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;
import com.pelnemex.phone.transfer.event.ContactsLoadedEvent;

class SearchActivity$2 implements Runnable {
    final ContactsLoadedEvent event;
    final SearchActivity activity;

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{7507, 1});
    }

    SearchActivity$2(SearchActivity activity, ContactsLoadedEvent contactsLoadedEvent) {
        this.activity = activity;
        this.event = contactsLoadedEvent;
    }

    @Override
    public native void run();
}
