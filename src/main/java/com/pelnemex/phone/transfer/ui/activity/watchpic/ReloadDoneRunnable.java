/*
 * Runnable that carries the outcome of a ReloadRunnable, a success flag and a result list, so the
 * result can be handed back through run on whichever thread it is posted to.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.ali.fixHelper;

import java.util.List;

class ReloadDoneRunnable implements Runnable {
    final ReloadRunnable loader;
    final boolean success;
    /**
     * Raw List type, so element types are not checked at compile time, and the list is used
     * exactly as it was passed in.
     */
    final List list;

    static {
        fixHelper.fixfunc(new int[]{11792, 1});
    }

    ReloadDoneRunnable(ReloadRunnable loader, boolean success, List list) {
        this.loader = loader;
        this.success = success;
        this.list = list;
    }

    @Override
    public native void run();
}
