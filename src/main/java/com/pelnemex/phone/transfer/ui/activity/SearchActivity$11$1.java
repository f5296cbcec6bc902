/*
 * Listener for a ConfirmDialog, bound to the SearchActivity$11 passed in; the dialog's confirm and
 * cancel actions arrive at onConfirm, which returns a boolean, and onCancel.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;
import com.pelnemex.phone.transfer.ui.dialog.ConfirmDialog;

class SearchActivity$11$1 implements ConfirmDialog.DialogListener {
    final SearchActivity$11 owner;

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{6576, 6577});
    }

    SearchActivity$11$1(SearchActivity$11 owner) {
        this.owner = owner;
    }

    @Override
    public native boolean onConfirm();

    @Override
    public native void onCancel();
}
