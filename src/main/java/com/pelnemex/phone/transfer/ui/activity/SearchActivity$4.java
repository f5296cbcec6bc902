/*
 * Runnable pairing a SearchActivity with one ContactSyncEvent; the event reference is stored at
 * construction, letting the native run handle that particular sync event against the activity
 * later.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;
import com.pelnemex.phone.transfer.event.ContactSyncEvent;

class SearchActivity$4 implements Runnable {
    final ContactSyncEvent event;
    final SearchActivity activity;

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{7663, 1});
    }

    SearchActivity$4(SearchActivity activity, ContactSyncEvent contactSyncEvent) {
        this.activity = activity;
        this.event = contactSyncEvent;
    }

    @Override
    public native void run();
}
