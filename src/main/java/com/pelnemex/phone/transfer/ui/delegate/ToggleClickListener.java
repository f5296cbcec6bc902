/*
 * Click listener that flips the owner's reside layout, closing it when open and opening it
 * otherwise.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final HomeDelegate owner;

    ToggleClickListener(HomeDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.resideLayout.isOpen()) {
            this.owner.resideLayout.close();
        } else {
            this.owner.resideLayout.open();
        }
    }
}
