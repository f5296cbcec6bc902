/*
 * Runnable that keeps the TransferNewActivity given at construction so its native run method can
 * act on that activity.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.ali.fixHelper;

class TransferNewActivity$3 implements Runnable {
    final TransferNewActivity activity;

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{11088, 1});
    }

    TransferNewActivity$3(TransferNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void run();
}
