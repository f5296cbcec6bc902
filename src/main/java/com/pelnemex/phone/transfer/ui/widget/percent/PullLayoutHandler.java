/*
 * Handler subclass holding a final PullLayout reference set once in its constructor; the
 * no-argument super() binds it to the constructing thread's Looper.
 */
package com.pelnemex.phone.transfer.ui.widget.percent;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

class PullLayoutHandler extends Handler {
    final PullLayout pullLayout;

    static {
        fixHelper.fixfunc(new int[]{11182, 1});
    }

    PullLayoutHandler(PullLayout pullLayout) {
        super();
        this.pullLayout=pullLayout;
    }

    @Override
    public native void handleMessage(Message msg);
}
