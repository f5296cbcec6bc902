/*
 * Passes the clicked row's position to the owner's listener, the same callback that receives -199
 * for back, so a non-negative value means a row.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.widget.AdapterView;

class TransferItemClickListener implements AdapterView.OnItemClickListener{
    final TransferListDelegate owner;
    TransferItemClickListener(TransferListDelegate owner){
        this.owner = owner;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.listener.onCallback(position);
    }
}
