/*
 * Click listener that forwards each click to the owner's callback listener with an empty string
 * argument; it does nothing while that listener is null.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final HomeDelegate owner;

    SearchClickListener(HomeDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onCallback("");
        }
    }
}
