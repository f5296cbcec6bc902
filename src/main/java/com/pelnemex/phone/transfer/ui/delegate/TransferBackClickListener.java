/*
 * Reports a back click to the owning TransferListDelegate's listener as code -199, which cannot
 * clash with item positions because those are never negative.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

class TransferBackClickListener implements View.OnClickListener {

    final TransferListDelegate owner;
    TransferBackClickListener(TransferListDelegate owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.listener.onCallback(-199);
    }
}
