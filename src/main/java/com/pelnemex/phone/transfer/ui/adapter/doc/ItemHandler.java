/*
 * A Handler bound to the looper the caller passes in; it only stores its adapter and adds no
 * message handling.
 */
package com.pelnemex.phone.transfer.ui.adapter.doc;

import android.os.Handler;
import android.os.Looper;

class ItemHandler extends Handler {
    final DocSubAdapter parent;

    ItemHandler(DocSubAdapter adapter, Looper looper) {
        super(looper);
        parent = adapter;
    }
}
