/*
 * Item-click listener for an AdapterView, holding the TransferNewActivity it serves; onItemClick
 * receives the clicked row's position and the row id reported by the adapter.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class TransferNewActivity$2 implements AdapterView.OnItemClickListener {
    final TransferNewActivity activity;

    // 绑定本类 native 方法的实现
    static {
        fixHelper.fixfunc(new int[]{12276, 1});
    }

    TransferNewActivity$2(TransferNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
}
