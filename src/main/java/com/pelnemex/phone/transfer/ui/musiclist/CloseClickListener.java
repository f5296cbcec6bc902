/*
 * Close button handler; dismissing the popup also hides its black overlay.
 */
package com.pelnemex.phone.transfer.ui.musiclist;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final PlayListPopup popup;
    CloseClickListener(PlayListPopup p){
        this.popup = p;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }

}
