/*
 * ConfirmDialog listener whose two callbacks, a returning a boolean and b, are native and reach
 * their context through the stored HistoryContactActivity$16 instance.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;
import com.pelnemex.phone.transfer.ui.dialog.ConfirmDialog;

class HistoryContactActivity$16$1 implements ConfirmDialog.DialogListener {
    final HistoryContactActivity$16 outer;
    @Override
    public native boolean a();
    @Override
    public native void b();
    HistoryContactActivity$16$1(HistoryContactActivity$16 outer) {
        this.outer = outer;
    }
    static {
        fixHelper.fixfunc(new int[]{6121, 6122});
    }
}
