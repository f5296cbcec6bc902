/*
 * Click listener whose only effect is calling cancelSendFile on the owning HomeDelegate.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final HomeDelegate owner;

    RefreshClickListener(HomeDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.cancelSendFile();
    }
}
