/*
 * Handler on the given looper that only stores its adapter; PhotoFolderSubAdapter posts view
 * updates through it.
 */
package com.pelnemex.phone.transfer.ui.photofolder.sub;

import android.os.Handler;
import android.os.Looper;

class SubHandler extends Handler {
    final PhotoFolderSubAdapter parent;

    SubHandler(PhotoFolderSubAdapter adapter, Looper looper) {
        super(looper);
        parent = adapter;
    }
}
