/*
 * Forwards a tapped cell's position to the delegate's listener, if one is set. The view and row id
 * are dropped, so the receiver works from the position alone.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoListDelegate owner;

    ItemClickListener(PhotoListDelegate photoListDelegate) {
        this.owner = photoListDelegate;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.owner.listener != null) {
            this.owner.listener.onCallback(position);
        }
    }
}
